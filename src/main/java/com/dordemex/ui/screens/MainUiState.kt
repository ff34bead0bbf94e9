package com.dordemex.ui.screens

import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.data.repository.TaskSortOption

/**
 * MainUiState - UI state of the main screen
 */
data class MainUiState(
    val boards: List<BoardEntity> = emptyList(),
    val tasks: List<TaskEntity> = emptyList(),
    val taskSortOption: TaskSortOption = TaskSortOption.CREATED_DATE,
    val selectedBoardId: String? = null,
    val activeContext: String = "home",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val activityLog: List<ActivityLogEntry> = emptyList()
)
