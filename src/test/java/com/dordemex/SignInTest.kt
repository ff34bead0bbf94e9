/*
 * Drives sign-in through the Compose login screen and checks the outcome both on screen and in
 * AuthRepository. UI tests first set the stored session with signOut or signIn and only then
 * launch, so the screen shown at start depends on that session state. The last two tests skip the
 * UI and call AuthRepository and the app's OkHttp client directly to check token refresh and a
 * refused refresh.
 */
package com.dordemex

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dordemex.data.repository.AuthRepository
import com.dordemex.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Sign-in through the login screen, the stored session, and the ID token's refresh. */
class SignInTest : AppTest() {

    /**
     * Fills both fields by their visible labels and clicks the one node that has the "Sign in"
     * text and a click action; onNode fails when several nodes match, so the click-action filter
     * keeps a plain "Sign in" label from making the match ambiguous.
     */
    private fun submit(email: String, password: String) {
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
    }

    @Test
    fun seededUserSignsInAndReachesTheMainScreen() {
        signOut()
        launch()
        waitForText("Password")
        submit(Stub.EMAIL, Stub.PASSWORD)
        // The connection log line must appear before the board selector is opened.
        waitForText("sys: api connected")
        compose.onNodeWithText("Select board").performClick()
        waitForText("Chores")
        // Groceries must appear and Sprint Board must not, so the list is checked against the
        // seeded user rather than only being non-empty.
        compose.onNodeWithText("Groceries").assertExists()
        compose.onNodeWithText("Sprint Board").assertDoesNotExist()
    }

    @Test
    fun refusedSignInShowsTheErrorAndStays() {
        signOut()
        launch()
        waitForText("Password")
        submit(Stub.EMAIL, "wrong-password")
        waitForText("Incorrect username or password")
        compose.onNodeWithText("Select board").assertDoesNotExist()
        // Asks the repository directly, since a missing main screen alone would not prove that no
        // session was stored.
        assertFalse(runBlocking { AuthRepository(app).isLoggedIn() })
    }

    @Test
    fun storedTokenSkipsTheLoginScreenAtTheNextStart() {
        signIn()
        launch()
        waitForText("Select board")
        compose.onNodeWithText("Password").assertDoesNotExist()
    }

    @Test
    fun tokenNearExpiryIsRefreshedBeforeTheApiCall() {
        val auth = AuthRepository(app)
        // This seeded user's ID tokens live 30 s, inside the 60 s margin.
        val first = runBlocking { auth.signIn("short@example.com", "short-pass-789").getOrThrow() }
        var sent: String? = null
        // A network interceptor runs after the client's application interceptors, so it records
        // the Authorization header as actually sent, after any refresh has been done.
        val client = AppModule.provideNeonOkHttpClient(auth).newBuilder()
            .addNetworkInterceptor { chain -> sent = chain.request().header("Authorization"); chain.proceed(chain.request()) }
            .build()
        val boards = runBlocking { AppModule.provideNeonApi(client, AppModule.provideMoshi()).getBoards() }
        assertEquals(6, boards.boards.size)
        // A header different from the token returned at sign-in shows that a newer token was
        // attached.
        assertNotEquals("Bearer $first", sent)
    }

    @Test
    fun refusedRefreshSignsTheUserOut() {
        val auth = AuthRepository(app)
        // This seeded user's refresh tokens have lapsed by the time they are used.
        runBlocking { auth.signIn("lapsed@example.com", "lapsed-pass-000").getOrThrow() }
        // The sign-in itself succeeded, so a null ID token and a false isLoggedIn show the session
        // was dropped afterwards.
        assertNull(auth.getIdToken())
        assertFalse(runBlocking { auth.isLoggedIn() })
    }
}
