/*
 * Drives voice capture and processing: it starts and stops a recording service through intents,
 * and for a finished recording it runs a four-stage pipeline. It asks the API for an upload slot,
 * PUTs the audio file to the returned URL, submits the job, then polls its status until it is
 * complete, failed or timed out. Each stage's failure is rethrown with a stage label plus the
 * details from describeError. runCatching turns any thrown error into a failed Result.
 */
package com.dordemex.data.repository

import android.content.Context
import android.content.Intent
import android.util.Log
import com.dordemex.data.remote.NeonApi
import com.dordemex.data.remote.dto.VoiceBoardContextDto
import com.dordemex.data.remote.dto.VoiceBoardDto
import com.dordemex.data.remote.dto.VoiceJobResponse
import com.dordemex.data.remote.dto.VoiceUploadRequest
import com.dordemex.voice.VoiceRecorderService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

@Singleton
class VoiceRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: NeonApi,
) {
    // Plain OkHttpClient with no interceptors
    private val plainClient = OkHttpClient.Builder().build()

    fun startRecording() {
        val intent = Intent(context, VoiceRecorderService::class.java).apply {
            action = VoiceRecorderService.ACTION_START
        }
        // Start uses startForegroundService, so Android expects the started service to call
        // startForeground shortly after.
        context.startForegroundService(intent)
    }

    fun stopRecording() {
        val intent = Intent(context, VoiceRecorderService::class.java).apply {
            action = VoiceRecorderService.ACTION_STOP
        }
        context.startService(intent)
    }

    suspend fun uploadAndProcess(
        filePath: String,
        durationSec: Int,
        boards: List<Triple<String, String, String?>>, // id, name, mode
        activeContext: String,
        fallbackBoardId: String?,
    ): Result<VoiceJobResponse> = runCatching {
        val file = File(filePath)
        require(file.exists()) { "Audio file not found: $filePath" }
        // A zero or negative duration is reported as 1, e.g. -3 becomes 1.
        val safeDurationSec = durationSec.coerceAtLeast(1)

        val boardContext = VoiceBoardContextDto(
            activeContext = activeContext,
            fallbackBoardId = fallbackBoardId,
            boards = boards.map { (id, name, mode) ->
                VoiceBoardDto(id = id, name = name, boardMode = mode)
            },
        )

        // The upload response supplies the job id, the PUT URL and the storage key used by every
        // later stage.
        val uploadResp = try {
            api.voiceUpload(VoiceUploadRequest(durationSec = safeDurationSec, boardContext = boardContext))
        } catch (t: Exception) {
            throw RuntimeException("voice/upload failed: ${describeError(t)}", t)
        }
        Log.d(TAG, "Got upload URL for job ${uploadResp.jobId}")

        // The body streams straight from the file with an audio/mp4 content type.
        val requestBody = file.asRequestBody("audio/mp4".toMediaType())
        val putRequest = Request.Builder()
            .url(uploadResp.uploadUrl)
            .put(requestBody)
            .build()
        // execute() blocks the calling thread, so the PUT runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            plainClient.newCall(putRequest).execute().use { putResp ->
                if (!putResp.isSuccessful) {
                    // The error body is cut to 256 characters, and a missing or blank body shows
                    // as "<empty>".
                    val body = putResp.body?.string()?.take(256).orEmpty().ifBlank { "<empty>" }
                    throw IllegalArgumentException(
                        "S3 upload failed: ${putResp.code} ${putResp.message}; body=$body"
                    )
                }
            }
        }
        Log.d(TAG, "Uploaded to S3: ${uploadResp.s3Key}")

        try {
            api.voiceSubmit(uploadResp.jobId)
        } catch (t: Exception) {
            throw RuntimeException("voice submit failed: ${describeError(t)}", t)
        }
        Log.d(TAG, "Submitted job ${uploadResp.jobId}")

        // The poll waits 2000 ms before each check, so the first status read comes 2 s after
        // submit, and 165 checks give up after about 330 s.
        var attempts = 0
        while (attempts < MAX_POLL_ATTEMPTS) {
            delay(POLL_INTERVAL_MS)
            val job = try {
                api.voiceGetJob(uploadResp.jobId)
            } catch (t: Exception) {
                throw RuntimeException("voice status poll failed: ${describeError(t)}", t)
            }
            // Any status other than "complete" or "failed" counts as still running and keeps the
            // loop going.
            when (job.status) {
                "complete" -> return@runCatching job
                "failed" -> throw RuntimeException("Worker failed: ${job.error ?: "Processing failed"}")
            }
            attempts++
        }

        throw RuntimeException("Timed out waiting for job ${uploadResp.jobId}")
    }

    /**
     * For an HTTP error this yields e.g. "HTTP 500 body=..." with the body cut to 256 characters.
     * If reading the body throws, the body is left out. Other errors give the class name and
     * message, e.g. "IOException: timeout", or "<no-message>" when the message is blank.
     */
    private fun describeError(t: Exception): String {
        if (t is HttpException) {
            val body = try {
                t.response()?.errorBody()?.string()?.take(256)?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                null
            }
            val bodySuffix = body?.let { " body=$it" } ?: ""
            return "HTTP ${t.code()}$bodySuffix"
        }
        val message = t.message?.takeIf { it.isNotBlank() } ?: "<no-message>"
        return "${t.javaClass.simpleName}: $message"
    }

    companion object {
        private const val TAG = "VoiceRepository"
        private const val POLL_INTERVAL_MS = 2000L
        private const val MAX_POLL_ATTEMPTS = 165
    }
}
