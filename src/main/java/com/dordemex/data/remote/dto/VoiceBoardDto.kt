/*
 * Describes one voice board in JSON: id and name are required, while description and boardMode
 * default to null when their keys are absent.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBoardDto(
  @Json(name = "id") val id: String,
  @Json(name = "name") val name: String,
  @Json(name = "description") val description: String? = null,
  @Json(name = "boardMode") val boardMode: String? = null,
)
