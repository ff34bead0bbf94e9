/*
 * Drives the digest and settings screens in three tests. The first accepts, declines and pages
 * digests by day against the stubs/ server. The second replaces NeonApi with a proxy whose calls
 * never return on their own, so it can answer loads out of order and check which day results and
 * actions belong to. The third changes sort order, meeting mode and the timeout in settings, then
 * checks the task list and the stored values after a restart.
 */
package com.dordemex

import android.os.Looper
import androidx.compose.runtime.State
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.dordemex.data.remote.NeonApi
import com.dordemex.data.remote.dto.DigestDto
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.TaskSortOption
import com.dordemex.ui.screens.DigestSuggestionHandler
import com.dordemex.ui.screens.DigestUiState
import com.dordemex.ui.screens.DigestViewModel
import com.dordemex.ui.screens.MainViewModel
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The settings and digest screens, opened from the main screen. */
class DigestAndSettingsTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun startMainScreen() {
        signIn()
        activity = launch()
        // The connected log line shows the main screen has finished loading.
        waitForText("sys: api connected")
    }

    /**
     * Formats today shifted by offset days in the US locale; with offset -1 and "yyyy-MM-dd", it
     * gives yesterday's date in the form the request paths use.
     */
    private fun day(offset: Int, pattern: String) = SimpleDateFormat(pattern, Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    @Test
    fun digestsOfADayAcceptDeclineAndNavigate() {
        startMainScreen()
        compose.onNodeWithContentDescription("Digests").performClick()
        waitForText(day(0, "EEE, MMM d"))
        waitForText("Eggs")
        val digests = activity.viewModel<DigestViewModel>().uiState.value.digests
        // A day's digests arrive newest first.
        assertEquals(digests.sortedByDescending { it.createdAt }, digests)

        // The newest digest's first suggestion is "Eggs" for Groceries; the reload brings the new task's id.
        val digestState = { activity.viewModel<DigestViewModel>().uiState.value.digests.first() }
        compose.onAllNodesWithText("Accept")[0].performScrollTo().performClick()
        waitForText("accepted")
        // Accepted task ids are keyed by the suggestion's index as a string.
        waitFor { digestState().acceptedTaskIds?.get("0") != null }
        assertTrue(Stub.http("GET", "boards/b-home-grocery", token = Stub.token).second.contains("\"Eggs\""))

        // Another client declined the next suggestion first, so the app's accept is refused and undone.
        Stub.http("POST", "recorder/digests/${day(0, "yyyy-MM-dd")}/suggestions",
            """{"createdAt":"${digestState().createdAt}","suggestionIndex":1,"action":"decline"}""", Stub.token)
        compose.onAllNodesWithText("Accept")[0].performScrollTo().performClick()
        // The accept shows at once, before the server answers, and is removed once the server
        // refuses it.
        assertEquals("accepted", digestState().suggestedTaskFeedback?.get("1"))
        waitFor { digestState().suggestedTaskFeedback?.get("1") == null }

        compose.onNodeWithText("◀ Prev").performClick()
        waitForText("Get a second cabinet quote")
        compose.onNodeWithText("◀ Prev").performClick()
        // A day with no digests is an empty result, not an error.
        waitForText("No digests for this day")
        assertNull(activity.viewModel<DigestViewModel>().uiState.value.error)
        compose.onNodeWithText("Today").performClick()
        waitForText("Eggs")

        // Declined last: the reload that follows a submit is not cancelled by a later day's load.
        compose.onNodeWithText("◀ Prev").performClick()
        waitForText("Get a second cabinet quote")
        compose.onAllNodesWithText("Decline")[0].performScrollTo().performClick()
        waitFor { Stub.http("GET", "recorder/digests/${day(-1, "yyyy-MM-dd")}", token = Stub.token).second.contains("declined") }
        compose.onNodeWithText("Back").performClick()
        openBoard("Groceries")
        // The task accepted earlier now shows on the Groceries board.
        waitForText("Eggs")
    }

    @Test
    fun aLateAnswerOrAnActionForADayLeftStaysWithThatDay() {
        // Digest loads wait until the test answers them; the dates that submits go to are recorded.
        val loads = mutableMapOf<String, Continuation<Any?>>()
        val submitted = mutableListOf<String>()
        // Every API call returns COROUTINE_SUSPENDED, so it stays suspended until the test resumes
        // it; the continuation is the suspend method's last argument, and the date is its first.
        val api = Proxy.newProxyInstance(NeonApi::class.java.classLoader, arrayOf(NeonApi::class.java)) { _, method, args ->
            if (method.name == "submitSuggestionAction") submitted += args[0] as String
            else @Suppress("UNCHECKED_CAST") loads.put(args[0] as String, args.last() as Continuation<Any?>)
            COROUTINE_SUSPENDED
        } as NeonApi
        val viewModel = DigestViewModel(api)
        // Resumes one day's pending load with a single digest for that date, then runs the main
        // looper so the view model handles the answer.
        val answer = { date: String -> loads.remove(date)!!.resume(listOf(DigestDto(date = date, createdAt = date + "T11:30")))
            shadowOf(Looper.getMainLooper()).idle() }
        val today = viewModel.uiState.value.date
        viewModel.navigateDate(-1)
        val yesterday = viewModel.uiState.value.date

        // Today's answer arrives after the view model has moved to yesterday, so it is dropped:
        // the screen is still loading and shows nothing.
        answer(today)
        assertTrue(viewModel.uiState.value.isLoading)
        assertEquals(emptyList<DigestDto>(), viewModel.uiState.value.digests)
        answer(yesterday)
        assertEquals(listOf(yesterday), viewModel.uiState.value.digests.map { it.date })

        // Yesterday's digest stays shown while today loads; acting on it goes to yesterday.
        viewModel.goToToday()
        // DigestSuggestionHandler reads state through this wrapper, so it always sees the view
        // model's current state.
        val state = object : State<DigestUiState> { override val value get() = viewModel.uiState.value }
        // Accepts suggestion 0 of the digest still on screen.
        DigestSuggestionHandler(viewModel, viewModel.uiState.value.digests.first(), state)(0, "accept")
        assertEquals(listOf(yesterday), submitted)
    }

    @Test
    fun settingsReorderTheListAndKeepMeetingMode() {
        startMainScreen()
        val main = activity.viewModel<MainViewModel>()
        openBoard("Chores")
        waitForText("Water plants")
        main.addGroceryItem("Bread") // green, and newer than every loaded task
        // Under created-date sort, the newest task, Bread, comes first.
        waitFor { main.uiState.value.tasks.firstOrNull()?.title == "Bread" }

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Priority").performClick()
        compose.onNodeWithText("Meeting mode").performClick()
        // Waits for the only text field, the timeout, after meeting mode is switched on.
        compose.waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val timeout = compose.onNode(hasSetTextAction())
        timeout.performTextReplacement("90")
        waitForText("90")
        // 500 and "abc" are typed after 90, yet 90 is the value found stored after the restart.
        timeout.performTextReplacement("500")
        timeout.performTextReplacement("abc")
        compose.onNodeWithText("Back").performClick()
        // Under priority sort, Bread moves from first to second.
        waitFor {
            main.uiState.value.tasks.map { it.title } ==
                listOf("Take out recycling", "Bread", "Water plants", "Vacuum living room")
        }

        restart()
        // After the restart, the stored settings are read back directly from DataStore.
        runBlocking {
            val settings = SettingsRepository(app)
            assertEquals(TaskSortOption.PRIORITY, settings.taskSortOption.first())
            assertTrue(settings.meetingMode.first())
            assertEquals(90, settings.meetingTimeoutMinutes.first())
        }
    }
}
