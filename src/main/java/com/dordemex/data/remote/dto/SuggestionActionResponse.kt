/*
 * Holds the JSON reply to a suggestion action; ok and action are required, while taskId and
 * boardName default to null.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionActionResponse(
    @Json(name = "ok") val ok: Boolean,
    @Json(name = "action") val action: String,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "boardName") val boardName: String? = null,
)
