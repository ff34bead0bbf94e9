package com.dordemex.ui.screens

import com.dordemex.data.repository.TaskSortOption

// ==================== SETTINGS SCREEN ====================

/**
 * Settings UI state
 */
data class SettingsUiState(
    val taskSortOption: TaskSortOption = TaskSortOption.CREATED_DATE,
    val voiceTimeoutMinutes: Int = 10,
    val meetingMode: Boolean = false,
    val meetingTimeoutMinutes: Int = 60
)
