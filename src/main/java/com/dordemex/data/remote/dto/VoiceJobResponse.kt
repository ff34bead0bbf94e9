/*
 * Holds the JSON response for a voice job: jobId and status are required, while transcript,
 * actions, digestSummary, error, createdAt and completedAt default to null when absent.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceJobResponse(
  @Json(name = "jobId") val jobId: String,
  @Json(name = "status") val status: String,
  @Json(name = "transcript") val transcript: String? = null,
  @Json(name = "actions") val actions: List<VoiceActionDto>? = null,
  @Json(name = "digestSummary") val digestSummary: String? = null,
  @Json(name = "error") val error: String? = null,
  @Json(name = "createdAt") val createdAt: String? = null,
  @Json(name = "completedAt") val completedAt: String? = null,
)
