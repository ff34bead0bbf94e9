/*
 * Records audio in a foreground service driven by start and stop intents, and reports progress
 * through StateFlows in its companion object. ACTION_START opens a timestamped file and wires a
 * MediaRecorder to its descriptor; once recording begins, it sets the start time and isRecording.
 * ACTION_STOP, or destruction while recording, stops and releases the recorder, closes the stream
 * and clears isRecording, and only then publishes the file path. Any other intent is ignored.
 */
package com.dordemex.voice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.dordemex.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Foreground service that records the microphone to an .m4a file in the app's storage.
 * ACTION_START begins a recording, ACTION_STOP ends it and publishes the file's path.
 */
class VoiceRecorderService : Service() {

    companion object {
        private const val TAG = "VoiceRecorderService"
        const val ACTION_START = "com.dordemex.voice.ACTION_START"
        const val ACTION_STOP = "com.dordemex.voice.ACTION_STOP"
        private const val CHANNEL_ID = "voice_recording"
        private const val NOTIFICATION_ID = 1

        /**
         * Companion flows belong to the process, not the service instance, so screens can observe
         * them without binding, and they keep their last values after the service stops.
         */
        private val _isRecording = MutableStateFlow(false)
        val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

        private val _recordingStartTime = MutableStateFlow(0L)
        val recordingStartTime: StateFlow<Long> = _recordingStartTime.asStateFlow()

        /** Null while recording; the finished file's path once stopped. */
        private val _outputFilePath = MutableStateFlow<String?>(null)
        val outputFilePath: StateFlow<String?> = _outputFilePath.asStateFlow()
    }

    /**
     * These are set only after the recorder has started; recorder being non-null is what marks a
     * recording in progress.
     */
    private var recorder: MediaRecorder? = null
    private var output: FileOutputStream? = null
    private var outputFile: File? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> startRecording()
            ACTION_STOP -> stopRecording()
        }
        // If the system kills the process, the service is not recreated, so an interrupted
        // recording is not resumed.
        return START_NOT_STICKY
    }

    private fun startRecording() {
        // A repeated start while recording is ignored rather than opening a second file.
        if (recorder != null) return
        startForeground(NOTIFICATION_ID, buildNotification())
        // Cleared at start, so an observer waiting for a new path does not pick up the previous
        // recording's.
        _outputFilePath.value = null
        val file = File(filesDir, "voice_${System.currentTimeMillis()}.m4a")
        val stream = FileOutputStream(file)
        @Suppress("DEPRECATION")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // The recorder writes through the open stream's descriptor, so the stream has to stay
            // open until the recorder is released.
            mediaRecorder.setOutputFile(stream.fd)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            Log.e(TAG, "Could not start recording", e)
            // On any setup failure, everything opened so far is released, the partial file is
            // deleted and the service stops, leaving isRecording false and the path null.
            mediaRecorder.release()
            stream.close()
            file.delete()
            stopSelf()
            return
        }
        recorder = mediaRecorder
        output = stream
        outputFile = file
        _recordingStartTime.value = System.currentTimeMillis()
        _isRecording.value = true
    }

    private fun stopRecording() {
        // With no recording in progress, a stop only ends the service.
        val mediaRecorder = recorder ?: return stopSelf()
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() throws when nothing was captured; the file is still handed on.
            Log.w(TAG, "Recorder stop failed", e)
        }
        mediaRecorder.release()
        output?.close()
        recorder = null
        output = null
        _isRecording.value = false
        // The path is published after isRecording turns false and the stream is closed, so an
        // observer of the path sees a finished file.
        _outputFilePath.value = outputFile?.absolutePath
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        // A service destroyed mid-recording still finalizes the file and publishes its path.
        if (recorder != null) stopRecording()
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists adds no new one, so this runs on every start; low
        // importance shows the notification without sound.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.listening), NotificationManager.IMPORTANCE_LOW)
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.listening))
            .setSmallIcon(R.drawable.ic_ntg_brand)
            .setOngoing(true)
            .build()
    }
}
