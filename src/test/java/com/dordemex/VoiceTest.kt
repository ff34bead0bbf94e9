/*
 * Tests the voice flow under Robolectric: the mic button, or VoiceViewModel.toggleRecording, asks
 * for VoiceRecorderService to be started, and the test delivers each start intent to the service
 * itself. One ServiceController is kept per test, so the stop intent reaches the same service
 * instance that handled the start. Results are read from the service's isRecording and
 * outputFilePath state, from the countdown in VoiceViewModel and from MainViewModel's activity
 * log.
 */
package com.dordemex

import android.Manifest
import android.content.Context
import android.os.VibratorManager
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.ui.screens.MainViewModel
import com.dordemex.ui.screens.VoiceViewModel
import com.dordemex.voice.VoiceRecorderService
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The mic button, VoiceRecorderService, the countdown and the upload to the server. */
class VoiceTest : AppTest() {
    /**
     * Set by startMainScreen; log and viewModel lookups fail before that call.
     */
    private lateinit var activity: MainActivity
    /**
     * Null until the first intent; later intents go to the same controller instead of a new
     * service.
     */
    private var service: ServiceController<VoiceRecorderService>? = null
    /**
     * Reads uiState again on every access, so waitFor predicates see lines added since the last
     * poll.
     */
    private val log get() = activity.viewModel<MainViewModel>().uiState.value.activityLog.map { it.text }

    @Before
    fun micAllowedAndSignedIn() {
        // Granted before any test launches the activity, so the recording path finds RECORD_AUDIO
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signIn()
    }

    /** Plays the host's part: runs the intent the app started the service with through the service. */
    private fun runStartedService(stepMillis: Long = 100) {
        // Polls until a start has been queued; nextStartedService then removes it, so each call
        // handles exactly one start.
        waitFor(stepMillis = stepMillis) { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        // The first call builds and creates the service; later calls only swap in the new intent.
        service = service?.withIntent(intent) ?: Robolectric.buildService(VoiceRecorderService::class.java, intent).create()
        service!!.startCommand(0, 1)
    }

    private fun startMainScreen() {
        activity = launch()
        waitForText("sys: api connected")
    }

    @Test
    fun micButtonRecordsUploadsAndLogsTheJobsSummary() {
        startMainScreen()
        compose.onNodeWithContentDescription("Start recording").performClick()
        runStartedService()
        assertTrue(VoiceRecorderService.isRecording.value)
        waitForText("10:00")
        compose.onNodeWithContentDescription("Stop recording").performClick()
        // Stopping also arrives as a started-service intent, so it must be delivered the same way.
        runStartedService()
        val file = File(VoiceRecorderService.outputFilePath.value!!)
        assertTrue(file.exists() && file.name.endsWith(".m4a"))
        // The upload runs asynchronously, so the test waits for the server's reply line before
        // checking that the earlier "uploading" line was logged.
        waitFor(stepMillis = 500) { log.any { it.startsWith("voice: Received") } }
        assertTrue(log.contains("voice: recording stopped, uploading..."))
    }

    @Test
    fun countdownVibratesNearTheEndAndStopsByItselfAtZero() {
        // Stored before launch so the countdown starts from this value: 1 minute gives the 60
        // total seconds checked below.
        runBlocking { SettingsRepository(app).setVoiceTimeoutMinutes(1) }
        startMainScreen()
        val voice = activity.viewModel<VoiceViewModel>()
        voice.toggleRecording()
        runStartedService()
        assertEquals(60, voice.uiState.value.totalSeconds)
        runStartedService(stepMillis = 1000) // the stop that the countdown sends at 0
        val vibrator = (app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        // The shadow keeps the duration of the last vibration requested.
        assertEquals(800L, shadowOf(vibrator).milliseconds)
        waitFor(stepMillis = 500) { log.any { it.startsWith("voice: Received") } }
        // The countdown ended at 0 rather than being reset after the automatic stop.
        assertEquals(0, voice.uiState.value.remainingSeconds)
    }

    @Test
    fun aMissingRecordingEndsInAnErrorLine() {
        startMainScreen()
        val voice = activity.viewModel<VoiceViewModel>()
        voice.toggleRecording()
        runStartedService()
        voice.toggleRecording()
        runStartedService()
        // Deleting the file after the stop command has run leaves nothing to upload, which must
        // surface as an error line in the activity log.
        File(VoiceRecorderService.outputFilePath.value!!).delete()
        waitFor(stepMillis = 100) { log.any { it.startsWith("voice: ERROR — Audio file not found") } }
    }
}
