/*
 * Holds the voice board context: a required activeContext, an optional fallbackBoardId and a
 * boards list that defaults to empty.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBoardContextDto(
    @Json(name = "activeContext") val activeContext: String,
    @Json(name = "fallbackBoardId") val fallbackBoardId: String? = null,
    @Json(name = "boards") val boards: List<VoiceBoardDto> = emptyList(),
)
