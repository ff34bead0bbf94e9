/*
 * JSON request body pairing a suggestion's createdAt and index with an action string; all three
 * fields are required.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionActionRequest(
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "suggestionIndex") val suggestionIndex: Int,
    @Json(name = "action") val action: String,
)
