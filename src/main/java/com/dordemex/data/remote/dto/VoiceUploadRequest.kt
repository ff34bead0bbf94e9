/*
 * Carries a required duration in seconds and an optional board context that defaults to null.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceUploadRequest(
    @Json(name = "durationSec") val durationSec: Int,
    @Json(name = "boardContext") val boardContext: VoiceBoardContextDto? = null,
)
