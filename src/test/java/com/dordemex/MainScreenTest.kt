/*
 * Runs the main screen end to end. Each test signs in, launches MainActivity and waits for the log
 * line, then works through the UI or MainViewModel. It checks both the view-model state and the
 * server's copy of a board, read raw with serverTasks. Covers the space's boards and going
 * offline, and space and board choices kept across restarts. Also covers ticking, swiping,
 * deleting and refreshing tasks, and the grocery board's add, tick and new-trip reset.
 */
package com.dordemex

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.dordemex.ui.screens.MainViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The main screen's boards, tasks, grocery lists and activity log, through MainActivity and its
 * own view model.
 */
class MainScreenTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * A getter, not a stored value, so after activity is reassigned on restart it resolves the new
     * activity's view model.
     */
    private val viewModel get() = activity.viewModel<MainViewModel>()

    private fun start() {
        signIn()
        activity = launch()
        // Matches both the connected and the OFFLINE log lines.
        waitForText("sys: api")
    }

    private fun serverTasks(boardId: String): Map<String, Boolean> {
        val tasks = JSONObject(Stub.http("GET", "boards/$boardId", token = Stub.token).second)
            .getJSONObject("board").getJSONArray("tasks")
        // Maps each task title to its done flag; tasks sharing a title collapse into one entry.
        return (0 until tasks.length()).associate { tasks.getJSONObject(it).let { t -> t.getString("title") to t.getBoolean("done") } }
    }

    private fun taskDone(title: String) = viewModel.uiState.value.tasks.first { it.title == title }.done

    @Test
    fun boardsOfTheActiveSpaceLoadAndTheLogSaysSo() {
        start()
        waitFor { viewModel.uiState.value.boards.size == 4 }
        assertTrue(viewModel.uiState.value.boards.all { it.spaceType == "home" })
        compose.onNodeWithText("sys: api connected, 4 boards loaded").assertExists()
    }

    @Test
    fun unreachableServerShowsOffline() {
        // Stub.url is read first so its lazy setup finishes before the property is replaced with
        // an unreachable port; read later, the setup would take that address as the server.
        val url = Stub.url
        System.setProperty("neon.api.baseUrl", "http://127.0.0.1:9/")
        try {
            start()
            waitForText("sys: api OFFLINE")
        } finally {
            // The real address is restored even if the test fails, since later tests read the same
            // property.
            System.setProperty("neon.api.baseUrl", url)
        }
    }

    @Test
    fun spaceSwitchShowsThatSpaceAndSurvivesARestart() {
        start()
        compose.onNodeWithText("Work").performClick()
        // Only the Work space's two boards are loaded.
        waitFor { viewModel.uiState.value.boards.map { it.name }.sorted() == listOf("Admin", "Sprint Board") }
        restart()
        waitForText("sys: api connected")
        compose.onNodeWithText("Select board").performClick()
        waitForText("Sprint Board")
        // After the restart the switcher still lists Work boards, so the chosen space was saved.
        compose.onNodeWithText("Chores").assertDoesNotExist()
    }

    @Test
    fun boardSwitcherFoldsGroupsAndRestoresThePickedBoard() {
        start()
        compose.onNodeWithText("Select board").performClick()
        // Tapping a group header folds its boards out of the list, and a second tap unfolds them.
        compose.onNodeWithText("Projects", substring = true).performClick()
        compose.onNodeWithText("Kitchen Remodel").assertDoesNotExist()
        compose.onNodeWithText("Projects", substring = true).performClick()
        compose.onNodeWithText("Kitchen Remodel").performClick()
        waitForText("Get cabinet quotes")
        activity = restart()
        waitForText("Get cabinet quotes")
        assertEquals("b-home-kitchen", viewModel.uiState.value.selectedBoardId)
    }

    @Test
    fun tickingATaskUpdatesRoomAndServerAndAFailureReverts() {
        start()
        openBoard("Chores")
        waitForText("Take out recycling")
        compose.onNodeWithText("Take out recycling").performClick()
        waitFor { taskDone("Take out recycling") }
        waitFor { serverTasks("b-home-chores")["Take out recycling"] == true }

        // The server no longer has this task, so the update fails and the tick is taken back.
        Stub.http("DELETE", "boards/b-home-chores/tasks/t-chores-3", token = Stub.token)
        compose.onNodeWithText("Water plants").performClick()
        waitForText("Failed to update task: HTTP 404")
        // The failed update leaves the task unticked.
        assertFalse(taskDone("Water plants"))
    }

    @Test
    fun swipingATaskTickedOnTheScreenArchivesIt() {
        start()
        openBoard("Chores")
        waitForText("Take out recycling")
        compose.onNodeWithText("Take out recycling").performClick()
        // The swipe comes only once the server holds the tick.
        waitFor { serverTasks("b-home-chores")["Take out recycling"] == true }
        compose.onNodeWithText("Take out recycling").performTouchInput { swipeRight() }
        waitFor { viewModel.uiState.value.tasks.none { it.title == "Take out recycling" } }
        waitFor { "Take out recycling" !in serverTasks("b-home-chores") }
        // Only the swiped task left the board.
        assertEquals(setOf("Vacuum living room", "Water plants"), serverTasks("b-home-chores").keys)
    }

    @Test
    fun deleteAndRefreshWorkWhenCalled() {
        start()
        openBoard("Garden Shed")
        waitForText("Order shed kit")
        viewModel.deleteTask(viewModel.uiState.value.tasks.first { it.title == "Order shed kit" })
        waitFor { "Order shed kit" !in serverTasks("b-home-garden") }
        // Added directly on the server; only refresh brings it into the app.
        Stub.http("POST", "boards/b-home-garden/tasks", """{"title":"Paint the door","priority":"red"}""", Stub.token)
        viewModel.refresh()
        waitForText("Paint the door")
        compose.onNodeWithText("Order shed kit").assertDoesNotExist()
    }

    @Test
    fun groceryBoardGroupsAddsTicksAndStartsANewTrip() {
        start()
        openBoard("Groceries")
        waitForText("PRODUCE")
        compose.onNodeWithText("DAIRY").assertExists()
        val field = compose.onNode(hasSetTextAction())
        // Whitespace-only input is submitted, but no blank task may appear.
        field.performTextInput("   ")
        compose.onNodeWithText("+").performClick()
        field.performTextInput("Bread")
        compose.onNodeWithText("+").performClick()
        waitFor { "Bread" in serverTasks("b-home-grocery") }
        waitFor { viewModel.uiState.value.tasks.any { it.title == "Bread" } }
        assertTrue(viewModel.uiState.value.tasks.none { it.title.isBlank() })

        // Index 0 taps the first node whose text is Apples.
        compose.onAllNodesWithText("Apples")[0].performClick()
        waitFor { serverTasks("b-home-grocery")["Apples"] == true }
        compose.onNodeWithText("New Trip").performClick()
        // New Trip asks for confirmation before resetting.
        compose.onNodeWithText("All items will be unchecked.").assertExists()
        compose.onNodeWithText("Reset").performClick()
        waitFor { viewModel.uiState.value.tasks.none { it.done } }
        // The reset reaches the server too: no task there is done.
        waitFor { serverTasks("b-home-grocery").values.none { it } }
    }
}
