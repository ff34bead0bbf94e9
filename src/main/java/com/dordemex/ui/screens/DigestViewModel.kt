/*
 * Keeps the selected day in a mutable Calendar and publishes that day's digests through a
 * StateFlow. Init, navigateDate and goToToday all go through setDate, which writes the date into
 * state before it loads, so the load guards can match against it. Loads and suggestion submissions
 * run in viewModelScope. After awaiting the API, each one compares the state's date with its own
 * and skips the write if the user has moved on. Suggestion actions change feedback locally first,
 * then post to the server and reload that day, restoring the earlier digests if the post fails.
 */
package com.dordemex.ui.screens

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordemex.data.remote.NeonApi
import com.dordemex.data.remote.dto.SuggestionActionRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DigestViewModel @Inject constructor(
    private val api: NeonApi,
) : ViewModel() {

    companion object {
        private const val TAG = "DigestViewModel"
    }

    /**
     * Holds the selected day between calls and is changed in place by navigateDate and goToToday.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Gives the request and comparison key: a four-digit year, then a two-digit month and a
     * two-digit day. Locale.US keeps that output the same on every device.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Gives the label shown to the user: short weekday, short month name and the day without a
     * leading zero.
     */
    private val displayFormat = SimpleDateFormat("EEE, MMM d", Locale.US)

    private val _uiState = MutableStateFlow(DigestUiState())
    /**
     * The same flow, exposed read-only so only this class can write it.
     */
    val uiState: StateFlow<DigestUiState> = _uiState

    init {
        setDate(calendar)
    }

    fun navigateDate(offset: Int) {
        // Calendar.add carries across month and year ends, so an offset of -1 on the first of
        // January gives the last day of the previous December.
        calendar.add(Calendar.DAY_OF_YEAR, offset)
        setDate(calendar)
    }

    fun goToToday() {
        // Moves to the current moment but keeps the same Calendar instance.
        calendar.time = Calendar.getInstance().time
        setDate(calendar)
    }

    private fun setDate(cal: Calendar) {
        val dateStr = dateFormat.format(cal.time)
        val displayStr = displayFormat.format(cal.time)
        // The date must be stored before loadDigests runs, or its first guard would reject the new
        // date.
        _uiState.value = _uiState.value.copy(date = dateStr, displayDate = displayStr)
        loadDigests(dateStr)
    }

    /**
     * Each call starts a new load without cancelling earlier ones. Only a load for the date shown
     * starts, and a response for a date the user has since left is dropped.
     */
    private fun loadDigests(date: String) {
        if (_uiState.value.date != date) return
        viewModelScope.launch {
            // The previous day's digests stay visible until this load finishes.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = api.getDigestsForDate(date)
                // Checked after the suspension, because the user may have navigated while the
                // request was in flight.
                if (_uiState.value.date != date) return@launch
                _uiState.value = _uiState.value.copy(
                    digests = response.sortedByDescending { it.createdAt },
                    isLoading = false,
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load digests for $date", e)
                if (_uiState.value.date != date) return@launch
                _uiState.value = _uiState.value.copy(
                    digests = emptyList(),
                    isLoading = false,
                    error = if (e.message?.contains("404") == true) null else e.message,
                )
            }
        }
    }

    /**
     * createdAt picks the digest within the day, and index is the suggestion's position, stored as
     * a string key.
     */
    fun submitSuggestionAction(date: String, createdAt: String, index: Int, action: String) {
        // Optimistically update the UI
        val current = _uiState.value
        val updatedDigests = current.digests.map { dto ->
            if (dto.createdAt == createdAt) {
                val newFeedback = (dto.suggestedTaskFeedback ?: emptyMap()).toMutableMap()
                // Only "accept" becomes "accepted"; every other action string becomes "declined".
                newFeedback[index.toString()] = if (action == "accept") "accepted" else "declined"
                // Uses a fresh map and a copied DTO, so the digests kept in current, which are
                // used for the revert, stay unchanged.
                dto.copy(suggestedTaskFeedback = newFeedback)
            } else dto
        }
        _uiState.value = current.copy(digests = updatedDigests)

        viewModelScope.launch {
            try {
                api.submitSuggestionAction(
                    date = date,
                    body = SuggestionActionRequest(
                        createdAt = createdAt,
                        suggestionIndex = index,
                        action = action,
                    ),
                )
                // Refresh the digests to get server-confirmed state
                loadDigests(date)
            } catch (e: Exception) {
                // The pre-edit snapshot replaces digests, dropping any load of the same date that
                // finished in between.
                Log.e(TAG, "Failed to submit suggestion action", e)
                // Revert optimistic update on failure, unless the user has left that date
                if (_uiState.value.date == date) _uiState.value = _uiState.value.copy(digests = current.digests)
            }
        }
    }
}
