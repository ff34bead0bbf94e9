/*
 * Sealed hierarchy fixing the closed set of main-screen events, so a when over them can be
 * exhaustive without an else branch.
 */
package com.dordemex.ui.screens

/**
 * MainUiEvent - events for the main screen
 */
sealed class MainUiEvent {
    data class TaskCreated(val title: String, val boardName: String) : MainUiEvent()
    data class BoardCreated(val name: String) : MainUiEvent()
    data class BoardsListed(val boards: List<String>) : MainUiEvent()
    /**
     * Carries no data, so one shared object serves every occurrence.
     */
    object CommandsListed : MainUiEvent()
    data class Error(val message: String) : MainUiEvent()
}
