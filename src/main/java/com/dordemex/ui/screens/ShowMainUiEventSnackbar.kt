/*
 * Turns a MainUiEvent into a snackbar message; BoardsListed and CommandsListed show nothing.
 */
package com.dordemex.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarHostState.showMainUiEvent(event: MainUiEvent) {
    // showSnackbar suspends until its snackbar is dismissed, so the caller waits on each shown
    // event.
    when (event) {
        is MainUiEvent.TaskCreated ->
            showSnackbar("Added \"${event.title}\" to ${event.boardName}")
        is MainUiEvent.BoardCreated ->
            showSnackbar("Board \"${event.name}\" created")
        is MainUiEvent.BoardsListed -> Unit
        is MainUiEvent.CommandsListed -> Unit
        is MainUiEvent.Error -> showSnackbar(event.message)
    }
}
