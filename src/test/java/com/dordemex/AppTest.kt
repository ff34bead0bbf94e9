/*
 * Test scaffolding shared by the app tests. Stub finds or starts the stubs/ HTTP server, points
 * the app at it through system properties, and offers raw requests and a cached ID token. AppTest
 * resets the server and the settings before each test, launches and tracks MainActivity instances,
 * and tears them down afterwards. Tests call signIn or signOut, then launch. They then wait on
 * screen text with waitForText, or on view-model state with waitFor, which drives Robolectric's
 * paused main looper.
 */
package com.dordemex

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordemex.data.repository.AuthRepository
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.TaskSortOption
import java.io.File
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The stubs/ server, started once per test run on a free port; the app is pointed at it by its settings. */
object Stub {
    val url: String by lazy {
        val url = System.getProperty("neon.api.baseUrl") ?: System.getenv("NEON_STUB_URL") ?: run {
            val process = ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                .redirectError(File("target/stub-server.log")).start()
            // The spawned server is killed when the JVM exits, not after each test.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            process.inputStream.bufferedReader().readLine().substringAfter(" on ").trim()
        }
        // The REST API and the Cognito endpoint both point at the same server; being lazy, this
        // runs once, on the first use of url.
        System.setProperty("neon.api.baseUrl", url)
        System.setProperty("neon.cognito.endpoint", url)
        url
    }

    /** Sends one request to the server as another client would; returns the status and body. */
    fun http(method: String, path: String, body: String? = null, token: String? = null, target: String? = null): Pair<Int, String> {
        // Paths have no leading slash and are joined directly to url; an empty path posts to the
        // root, as the Cognito call does.
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        target?.let { connection.setRequestProperty("X-Amz-Target", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        // Error statuses are read from errorStream, which may be null; a missing body becomes an
        // empty string.
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        return code to (stream?.bufferedReader()?.readText() ?: "")
    }

    /** An ID token for the seeded user, fetched once the way the app's sign-in does. */
    val token: String by lazy {
        val (_, body) = http(
            "POST", "",
            """{"AuthFlow":"USER_PASSWORD_AUTH","AuthParameters":{"USERNAME":"$EMAIL","PASSWORD":"$PASSWORD"}}""",
            target = "AWSCognitoIdentityProviderService.InitiateAuth"
        )
        // The regex allows an optional space after the colon; if sign-in fails, there is no match
        // and !! throws, failing the calling test.
        Regex("\"IdToken\": ?\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    const val EMAIL = "demo@example.com"
    const val PASSWORD = "demo-pass-123"
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: NeonApp get() = RuntimeEnvironment.getApplication() as NeonApp

    @Before
    fun freshServerAndSettings() {
        // The server's data is restored before each test, so one test's writes never reach the
        // next.
        Stub.http("POST", "__reset")
        runBlocking {
            // Settings live in DataStore files that persist across tests, so every value a test
            // may change is set back here.
            SettingsRepository(app).apply {
                setActiveContext("home")
                setSelectedBoardId(null)
                setTaskSortOption(TaskSortOption.CREATED_DATE)
                setMeetingMode(false)
                setVoiceTimeoutMinutes(10)
            }
        }
    }

    fun signIn(email: String = Stub.EMAIL, password: String = Stub.PASSWORD) =
        runBlocking { AuthRepository(app).signIn(email, password).getOrThrow() }

    fun signOut() = runBlocking { AuthRepository(app).signOut() }

    /** Picks a board in the main screen's switcher, with none picked yet. */
    fun openBoard(name: String) {
        compose.onNodeWithText("Select board").performClick()
        compose.onNodeWithText(name).performClick()
    }

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }.get()

    /** Ends the running activities, as leaving the app does, and starts MainActivity again. */
    fun restart(): MainActivity {
        closeActivities()
        return launch()
    }

    /**
     * The app's DataStores outlive a test, so its view models are cleared and the work they left
     * on the main looper is run before the next test resets that looper.
     */
    @After
    fun closeActivities() {
        // Each launched activity is taken through pause, stop and destroy, so its view models are
        // cleared.
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
        // Idling ten times with short sleeps lets work posted from other threads during teardown
        // reach the looper and run.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    inline fun <reified T : ViewModel> MainActivity.viewModel(): T = ViewModelProvider(this)[T::class.java]

    /**
     * Matches substrings, so a prefix such as "sys: api" finds any longer message.
     */
    fun waitForText(text: String, timeoutMillis: Long = 15_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Runs the main looper until the condition holds, for work that no screen shows; the looper's
     * clock moves on by a step each time, a frame by default, longer for the app's own delays.
     */
    fun waitFor(timeoutMillis: Long = 15_000, stepMillis: Long = 16, condition: () -> Boolean) {
        // The timeout is measured in real time, while each pass advances only the looper's own
        // clock by stepMillis.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            Thread.sleep(20)
        }
    }
}
