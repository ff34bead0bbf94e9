package com.dordemex

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.TaskSortOption
import com.dordemex.ui.screens.DigestViewModel
import com.dordemex.ui.screens.MainViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 9 and 11: the settings and digest screens, opened from the main screen. */
class DigestAndSettingsTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun startMainScreen() {
        signIn()
        activity = launch()
        waitForText("sys: api connected")
    }

    private fun day(offset: Int, pattern: String) = SimpleDateFormat(pattern, Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    @Test
    fun digestsOfADayAcceptDeclineAndNavigate() {
        startMainScreen()
        compose.onNodeWithContentDescription("Digests").performClick()
        waitForText(day(0, "EEE, MMM d"))
        waitForText("Eggs")
        val digests = activity.viewModel<DigestViewModel>().uiState.value.digests
        assertEquals(digests.sortedByDescending { it.createdAt }, digests)

        // The newest digest's first suggestion is "Eggs" for Groceries.
        compose.onAllNodesWithText("Accept")[0].performClick()
        waitForText("accepted")
        compose.onAllNodesWithText("Decline")[0].performClick()
        waitForText("declined")
        val groceries = Stub.http("GET", "boards/b-home-grocery", token = Stub.token()).second
        assertTrue(groceries.contains("\"Eggs\""))

        // Another client answered this suggestion first, so the app's answer is refused and undone.
        val older = activity.viewModel<DigestViewModel>().uiState.value.digests.last()
        Stub.http("POST", "recorder/digests/${day(0, "yyyy-MM-dd")}/suggestions",
            """{"createdAt":"${older.createdAt}","suggestionIndex":0,"action":"decline"}""", Stub.token())
        compose.onAllNodesWithText("Accept")[0].performClick()
        waitFor(stepMillis = 100) {
            activity.viewModel<DigestViewModel>().uiState.value.digests.last().suggestedTaskFeedback.isNullOrEmpty()
        }

        compose.onNodeWithText("◀ Prev").performClick()
        waitForText("Get a second cabinet quote")
        compose.onNodeWithText("◀ Prev").performClick()
        waitForText("No digests for this day")
        assertNull(activity.viewModel<DigestViewModel>().uiState.value.error)
        compose.onNodeWithText("Today").performClick()
        waitForText("Eggs")
        compose.onNodeWithText("Back").performClick()
        waitForText("Select board")
    }

    @Test
    fun settingsReorderTheListAndKeepMeetingMode() {
        startMainScreen()
        val main = activity.viewModel<MainViewModel>()
        compose.onNodeWithText("Select board").performClick()
        compose.onNodeWithText("Chores").performClick()
        waitForText("Water plants")
        main.addGroceryItem("Bread") // green, and newer than every loaded task
        waitFor { main.uiState.value.tasks.firstOrNull()?.title == "Bread" }

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Priority").performClick()
        compose.onNodeWithText("Meeting mode").performClick()
        val timeout = compose.onNode(hasSetTextAction())
        timeout.performTextReplacement("90")
        waitForText("90")
        timeout.performTextReplacement("500")
        timeout.performTextReplacement("abc")
        compose.onNodeWithText("Back").performClick()
        waitFor {
            main.uiState.value.tasks.map { it.title } ==
                listOf("Take out recycling", "Bread", "Water plants", "Vacuum living room")
        }

        activity = launch()
        runBlocking {
            val settings = SettingsRepository(app)
            assertEquals(TaskSortOption.PRIORITY, settings.taskSortOption.first())
            assertTrue(settings.meetingMode.first())
            assertEquals(90, settings.meetingTimeoutMinutes.first())
        }
    }
}
