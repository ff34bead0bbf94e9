/*
 * Runs a timed voice recording from one toggle. Starting reads the meeting or voice timeout from
 * settings, starts the recorder through the repository and runs a one-second countdown. Stopping
 * happens on a user tap or when the countdown reaches zero. It waits for the recorder service to
 * publish an audio file path, uploads it with the active space's cached boards, writes the
 * returned actions to the activity log bus and reloads boards. The screen observes one combined
 * state built from the service's recording flag and four private flows.
 */
package com.dordemex.ui.screens

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordemex.data.ActivityLogBus
import com.dordemex.data.repository.BoardRepository
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.VoiceRepository
import com.dordemex.voice.VoiceRecorderService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class VoiceViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val voiceRepository: VoiceRepository,
    private val boardRepository: BoardRepository,
    private val settingsRepository: SettingsRepository,
    private val logBus: ActivityLogBus,
) : ViewModel() {

    companion object {
        private const val TAG = "VoiceViewModel"
    }

    private val _isProcessing = MutableStateFlow(false)
    private val _remainingSeconds = MutableStateFlow(0)
    private val _totalSeconds = MutableStateFlow(0)
    private val _timerRunning = MutableStateFlow(false)
    private var timerJob: Job? = null
    private var hasVibratedWarning = false

    /**
     * Total and running are first paired so the outer combine takes four flows. The progress
     * fraction is remaining over total, so 30 of 300 gives 0.1. When total is 0, as before any
     * recording, it falls back to 1f instead of dividing by zero.
     */
    val uiState: StateFlow<VoiceUiState> = combine(
        VoiceRecorderService.isRecording,
        _isProcessing,
        _remainingSeconds,
        combine(_totalSeconds, _timerRunning) { total, running -> Pair(total, running) },
    ) { recording, processing, remaining, (total, running) ->
        VoiceUiState(
            recording,
            processing,
            running,
            remaining,
            total,
            if (total > 0) remaining.toFloat() / total.toFloat() else 1f,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), VoiceUiState())

    fun toggleRecording() {
        // Either flag alone routes the tap to stop, so a session counts as active even if only the
        // service or only the local timer reports it.
        val currentlyActive = _timerRunning.value || VoiceRecorderService.isRecording.value
        if (currentlyActive) {
            stopAndProcess()
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        viewModelScope.launch {
            // Each setting is read once with first(), and the value is in minutes, so a timeout of
            // 5 gives durSec 300.
            val isMeeting = settingsRepository.meetingMode.first()
            val timeoutMinutes = if (isMeeting) {
                settingsRepository.meetingTimeoutMinutes.first()
            } else {
                settingsRepository.voiceTimeoutMinutes.first()
            }
            val durSec = timeoutMinutes * 60
            _totalSeconds.value = durSec
            _remainingSeconds.value = durSec
            hasVibratedWarning = false
            _timerRunning.value = true
            voiceRepository.startRecording()
            logBus.emit("voice: recording started (${timeoutMinutes}m)")
            startTimer()
        }
    }

    private fun stopAndProcess() {
        // Cancelling the timer and clearing _timerRunning keeps the countdown from calling this
        // method a second time. When this runs inside the timer's own coroutine, the cancel only
        // marks it cancelled. The rest of the method does not suspend, and the upload runs in a
        // new coroutine.
        timerJob?.cancel()
        _timerRunning.value = false
        voiceRepository.stopRecording()
        logBus.emit("voice: recording stopped, uploading...")
        _isProcessing.value = true
        viewModelScope.launch {
            // wait for output path (max 3s)
            var waited = 0
            // Polls every 100 ms for at most 30 rounds, about 3 seconds, before giving up.
            while (VoiceRecorderService.outputFilePath.value == null && waited < 3000) {
                delay(100)
                waited += 100
            }
            val path = VoiceRecorderService.outputFilePath.value
            if (path == null) {
                logBus.emit("voice: ERROR — no audio file produced")
                _isProcessing.value = false
                return@launch
            }
            val startTime = VoiceRecorderService.recordingStartTime.value
            // The start timestamp is in milliseconds, and integer division truncates, so 12 900 ms
            // elapsed gives 12 seconds.
            val durationSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            // Only boards of the user's active space are sent along
            val activeSpace = settingsRepository.activeContext.first()
            val cached = boardRepository.getCachedBoardsSync()
            // Each matching board becomes an (id, name, boardMode) triple. defaultBoard is the id
            // of the first one, or null when no board matches the active space.
            val boardList = cached.filter { it.spaceType == activeSpace }
                .map { Triple(it.id, it.name, it.boardMode) }
            val defaultBoard = boardList.firstOrNull()?.first

            voiceRepository.uploadAndProcess(
                path,
                durationSeconds,
                boardList,
                activeSpace,
                defaultBoard,
            ).onSuccess { job ->
                val actions = job.actions.orEmpty()
                // Each action gets its own log line. The digest summary is logged only when there
                // are no actions, and a generic line only when both are empty.
                if (actions.isNotEmpty()) {
                    actions.forEach { a ->
                        val msg = when (a.type) {
                            "task_created" -> "voice: + \"${a.title}\" → ${a.boardName}"
                            "task_completed" -> "voice: done \"${a.title}\""
                            "board_created" -> "voice: new board \"${a.boardName}\""
                            "item_unchecked" -> "voice: unchecked \"${a.title}\" on ${a.boardName}"
                            "task_deleted" -> "voice: deleted \"${a.title}\""
                            else -> "voice: ${a.type}"
                        }
                        logBus.emit(msg)
                    }
                } else if (!job.digestSummary.isNullOrBlank()) {
                    logBus.emit("voice: ${job.digestSummary}")
                } else {
                    logBus.emit("voice: processed (no actions)")
                }
                // Reload boards after the server applied the actions.
                boardRepository.refreshBoards()
            }.onFailure { e ->
                android.util.Log.e(TAG, "Voice processing failed", e)
                // A blank or null message falls back to the exception's class name. The cause is
                // appended only when it is non-blank and differs, for example "timeout | cause:
                // reset".
                val primary = e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName
                val cause = e.cause?.message?.takeIf { it.isNotBlank() && it != primary }
                val msg = if (cause != null) "$primary | cause: $cause" else primary
                logBus.emit("voice: ERROR — $msg")
            }
            // Runs after either result branch, so the processing flag clears on success and on
            // failure. The missing-path return above clears it itself.
            _isProcessing.value = false
        }
    }

    /**
     * Resets the countdown to its full length and re-arms the 10% warning. The running loop keeps
     * going and picks up the new value, and nothing happens when no timer is active.
     */
    fun refreshTimer() {
        if (!_timerRunning.value) return
        _remainingSeconds.value = _totalSeconds.value
        hasVibratedWarning = false
        logBus.emit("voice: timer refreshed")
    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (_remainingSeconds.value > 0 && _timerRunning.value) {
                delay(1000)
                // stopAndProcess may have cleared the running flag during the one-second sleep.
                // This check stops the loop without counting down once more.
                if (!_timerRunning.value) break
                _remainingSeconds.value = (_remainingSeconds.value - 1).coerceAtLeast(0)

                // Vibrate when 10% remaining
                if (!hasVibratedWarning && _totalSeconds.value > 0) {
                    // With total 300, remaining 30 gives exactly 0.10, so the single warning fires
                    // at 30 seconds left.
                    val pct = _remainingSeconds.value.toFloat() / _totalSeconds.value.toFloat()
                    if (pct <= 0.10f) {
                        hasVibratedWarning = true
                        vibrate(800)
                    }
                }
            }
            // Timer expired — auto stop and process
            if (_remainingSeconds.value <= 0 && _timerRunning.value) {
                stopAndProcess()
            }
        }
    }

    private fun vibrate(durationMs: Long) {
        try {
            // API 31 and later obtain the vibrator through VibratorManager, while older versions
            // use the deprecated service.
            val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vm = appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                    as android.os.VibratorManager
                vm.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                appContext.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
            }
            vibrator.vibrate(
                android.os.VibrationEffect.createOneShot(
                    durationMs,
                    android.os.VibrationEffect.DEFAULT_AMPLITUDE,
                )
            )
        } catch (e: Exception) {
            // Any exception is only logged as a warning, so a failed vibration never ends the
            // countdown coroutine that called it.
            android.util.Log.w(TAG, "Vibration failed", e)
        }
    }
}
