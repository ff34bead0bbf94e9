/*
 * Moshi model wrapping a JSON object's required "boards" list of BoardDto.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoardsResponse(
    @Json(name = "boards") val boards: List<BoardDto>
)
