/*
 * Declares the HTTP calls the app makes to its backend as a Retrofit interface, covering boards
 * and their tasks, recorder digests with suggestion actions, and voice jobs. Each method is a
 * suspend function, so callers run it from a coroutine. Retrofit reports a non-2xx response as a
 * thrown HttpException rather than a return value. Paths are relative and resolve against the base
 * URL the Retrofit instance was built with.
 */
package com.dordemex.data.remote

import com.dordemex.data.remote.dto.BoardDetailResponse
import com.dordemex.data.remote.dto.BoardsResponse
import com.dordemex.data.remote.dto.CreateBoardRequest
import com.dordemex.data.remote.dto.CreateTaskRequest
import com.dordemex.data.remote.dto.DigestDto
import com.dordemex.data.remote.dto.ResetResponse
import com.dordemex.data.remote.dto.SuggestionActionRequest
import com.dordemex.data.remote.dto.SuggestionActionResponse
import com.dordemex.data.remote.dto.TaskResponse
import com.dordemex.data.remote.dto.UpdateTaskRequest
import com.dordemex.data.remote.dto.VoiceJobResponse
import com.dordemex.data.remote.dto.VoiceSubmitResponse
import com.dordemex.data.remote.dto.VoiceUploadRequest
import com.dordemex.data.remote.dto.VoiceUploadResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NeonApi {
    @GET("boards")
    suspend fun getBoards(): BoardsResponse

    @GET("boards/{boardId}")
    suspend fun getBoard(@Path("boardId") boardId: String): BoardDetailResponse

    /**
     * Sent as a POST with no body, so only the board id in the path selects what is reset.
     */
    @POST("boards/{boardId}/tasks/reset")
    suspend fun resetBoardTasks(@Path("boardId") boardId: String): ResetResponse

    @POST("boards")
    suspend fun createBoard(@Body request: CreateBoardRequest): BoardDetailResponse

    @POST("boards/{boardId}/tasks")
    suspend fun createTask(@Path("boardId") boardId: String, @Body request: CreateTaskRequest): TaskResponse

    @PUT("boards/{boardId}/tasks/{taskId}")
    suspend fun updateTask(
        @Path("boardId") boardId: String,
        @Path("taskId") taskId: String,
        @Body request: UpdateTaskRequest,
    ): TaskResponse

    /**
     * Returns nothing on success, so a caller learns of failure only through a thrown exception.
     */
    @DELETE("boards/{boardId}/tasks/{taskId}")
    suspend fun deleteTask(@Path("boardId") boardId: String, @Path("taskId") taskId: String)

    /**
     * Both bounds are sent unchanged as query strings, so callers must format them as the server
     * expects.
     */
    @GET("recorder/digests")
    suspend fun getDigests(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): List<DigestDto>

    @GET("recorder/digests/{date}")
    suspend fun getDigestsForDate(@Path("date") date: String): List<DigestDto>

    @POST("recorder/digests/{date}/suggestions")
    suspend fun submitSuggestionAction(
        @Path("date") date: String,
        @Body body: SuggestionActionRequest,
    ): SuggestionActionResponse

    @POST("voice/upload")
    suspend fun voiceUpload(@Body request: VoiceUploadRequest): VoiceUploadResponse

    /**
     * Submit and the status fetch below take the same job id in the path, and Retrofit URL-encodes
     * it before substituting it.
     */
    @POST("voice/jobs/{jobId}/submit")
    suspend fun voiceSubmit(@Path("jobId") jobId: String): VoiceSubmitResponse

    @GET("voice/jobs/{jobId}")
    suspend fun voiceGetJob(@Path("jobId") jobId: String): VoiceJobResponse
}
