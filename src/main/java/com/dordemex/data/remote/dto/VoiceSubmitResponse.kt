/*
 * Holds one required status string, mapped from the JSON key status.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceSubmitResponse(
    @Json(name = "status") val status: String,
)
