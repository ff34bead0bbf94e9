/*
 * Holds a job id, an upload URL and an s3Key, all required strings.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceUploadResponse(
    @Json(name = "jobId") val jobId: String,
    @Json(name = "uploadUrl") val uploadUrl: String,
    @Json(name = "s3Key") val s3Key: String,
)
