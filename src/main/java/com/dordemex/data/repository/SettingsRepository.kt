/*
 * Keeps user preferences in the "settings" DataStore, exposing each one as a Flow with a default
 * plus a suspend setter. Every Flow maps the whole preferences snapshot to one value and drops
 * repeats with distinctUntilChanged, so writing one key does not re-emit the other settings to
 * their collectors. Each setter runs one edit transaction on a single key.
 */
package com.dordemex.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A separate file from the auth store, so signOut removing auth keys leaves these settings
 * untouched.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private val KEY_TASK_SORT_OPTION = stringPreferencesKey("task_sort_option")
        private val KEY_ACTIVE_CONTEXT = stringPreferencesKey("active_context")
        private val KEY_SELECTED_BOARD_ID = stringPreferencesKey("selected_board_id")
        private val KEY_VOICE_TIMEOUT_MINUTES = intPreferencesKey("voice_timeout_minutes")
        private val KEY_MEETING_MODE = booleanPreferencesKey("meeting_mode")
        private val KEY_MEETING_TIMEOUT_MINUTES = intPreferencesKey("meeting_timeout_minutes")
    }

    // Missing or unrecognised stored strings fall back to CREATED_DATE through fromWireValue.
    val taskSortOption: Flow<TaskSortOption> = context.settingsDataStore.data
        .map { prefs -> TaskSortOption.fromWireValue(prefs[KEY_TASK_SORT_OPTION]) }
        .distinctUntilChanged()

    // Reads "home" until setActiveContext has written a value.
    val activeContext: Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[KEY_ACTIVE_CONTEXT] ?: "home" }
        .distinctUntilChanged()

    /**
     * The persisted dashboard board selection. Null when no explicit
     * selection has been made.
     */
    val selectedBoardId: Flow<String?> = context.settingsDataStore.data
        .map { prefs -> prefs[KEY_SELECTED_BOARD_ID] }
        .distinctUntilChanged()

    // Stores the wireValue string rather than the enum name, so a renamed constant still matches
    // stored choices while its wireValue stays the same.
    suspend fun setTaskSortOption(option: TaskSortOption) {
        context.settingsDataStore.edit { prefs ->
            prefs[KEY_TASK_SORT_OPTION] = option.wireValue
        }
    }

    // The parameter shadows the injected Context, hence this.context for the DataStore.
    suspend fun setActiveContext(context: String) {
        this.context.settingsDataStore.edit { prefs ->
            prefs[KEY_ACTIVE_CONTEXT] = context
        }
    }

    suspend fun setSelectedBoardId(boardId: String?) {
        // Null removes the key rather than storing a value, so the flow emits null again, the same
        // as never having chosen a board.
        context.settingsDataStore.edit { prefs ->
            if (boardId != null) prefs[KEY_SELECTED_BOARD_ID] = boardId
            else prefs.remove(KEY_SELECTED_BOARD_ID)
        }
    }

    /**
     * Voice timeout in minutes. Default 10. The repository accepts
     * any int.
     */
    val voiceTimeoutMinutes: Flow<Int> = context.settingsDataStore.data
        .map { prefs -> prefs[KEY_VOICE_TIMEOUT_MINUTES] ?: 10 }
        .distinctUntilChanged()

    suspend fun setVoiceTimeoutMinutes(minutes: Int) {
        context.settingsDataStore.edit { prefs ->
            prefs[KEY_VOICE_TIMEOUT_MINUTES] = minutes
        }
    }

    /**
     * Whether Meeting Mode is on. Default false.
     */
    val meetingMode: Flow<Boolean> = context.settingsDataStore.data
        .map { prefs -> prefs[KEY_MEETING_MODE] ?: false }
        .distinctUntilChanged()

    suspend fun setMeetingMode(enabled: Boolean) {
        context.settingsDataStore.edit { prefs ->
            prefs[KEY_MEETING_MODE] = enabled
        }
    }

    /**
     * How long Meeting Mode stays on after activation, in minutes.
     * Default 60.
     */
    val meetingTimeoutMinutes: Flow<Int> = context.settingsDataStore.data
        .map { prefs -> prefs[KEY_MEETING_TIMEOUT_MINUTES] ?: 60 }
        .distinctUntilChanged()

    suspend fun setMeetingTimeoutMinutes(minutes: Int) {
        context.settingsDataStore.edit { prefs ->
            prefs[KEY_MEETING_TIMEOUT_MINUTES] = minutes
        }
    }
}
