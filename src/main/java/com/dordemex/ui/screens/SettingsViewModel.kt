/*
 * Merges four persisted settings into one UI state flow and writes user changes back through the
 * repository, whose flows then carry each saved value back into that state.
 */
package com.dordemex.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.TaskSortOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository
) : ViewModel() {
    
    /**
     * Emits only after every source flow has emitted; until then subscribers see the defaults, and
     * upstream collection continues five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<SettingsUiState> = combine(
        settingsRepository.taskSortOption,
        settingsRepository.voiceTimeoutMinutes,
        settingsRepository.meetingMode,
        settingsRepository.meetingTimeoutMinutes
    ) { sortOption, timeout, meetingMode, meetingTimeout ->
        SettingsUiState(
            taskSortOption = sortOption,
            voiceTimeoutMinutes = timeout,
            meetingMode = meetingMode,
            meetingTimeoutMinutes = meetingTimeout
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = SettingsUiState()
    )
    
    /**
     * Saving is asynchronous; the option reaches uiState only when the repository flow emits it.
     */
    fun updateTaskSortOption(option: TaskSortOption) {
        viewModelScope.launch {
            settingsRepository.setTaskSortOption(option)
        }
    }
    
    fun toggleMeetingMode() {
        viewModelScope.launch {
            // Negates the currently held value, which remains the default until the combined flow
            // first emits.
            settingsRepository.setMeetingMode(!uiState.value.meetingMode)
        }
    }
    
    fun updateMeetingTimeoutMinutes(minutes: Int) {
        viewModelScope.launch {
            settingsRepository.setMeetingTimeoutMinutes(minutes)
        }
    }
}
