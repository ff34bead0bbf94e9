/*
 * Wraps the single board object returned under the key "board".
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoardDetailResponse(
    @Json(name = "board") val board: BoardDto,
)
