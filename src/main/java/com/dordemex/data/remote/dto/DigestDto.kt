/*
 * Holds one digest as it travels over the network. Every property is nullable and defaults to
 * null, so any key may be absent or null in the JSON.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi serializes this class through DigestDtoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
public data class DigestDto(
  @Json(name = "date") val date: String? = null,
  @Json(name = "hour") val hour: Int? = null,
  @Json(name = "summary") val summary: String? = null,
  @Json(name = "highlights") val highlights: List<String>? = null,
  @Json(name = "actionItems") val actionItems: List<String>? = null,
  @Json(name = "chunkCount") val chunkCount: Int? = null,
  @Json(name = "createdAt") val createdAt: String? = null,
  @Json(name = "suggestedTasks") val suggestedTasks: List<SuggestedTaskDto>? = null,
  @Json(name = "suggestedTaskFeedback") val suggestedTaskFeedback: Map<String, String>? = null,
  @Json(name = "acceptedTaskIds") val acceptedTaskIds: Map<String, String>? = null,
)
