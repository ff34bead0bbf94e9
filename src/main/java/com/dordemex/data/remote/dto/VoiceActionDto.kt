/*
 * Carries one voice action: a required type string plus optional board and task references that
 * default to null when absent.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceActionDto(
    @Json(name = "type") val type: String,
    @Json(name = "boardId") val boardId: String? = null,
    @Json(name = "boardName") val boardName: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "taskId") val taskId: String? = null,
)
