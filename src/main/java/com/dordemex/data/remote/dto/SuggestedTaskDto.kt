/*
 * Holds one suggested task as exchanged in JSON; kind and dueDate may be absent or null and
 * default to null, while all other fields are required.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestedTaskDto(
    @Json(name = "index") val index: Int,
    @Json(name = "title") val title: String,
    @Json(name = "boardId") val boardId: String,
    @Json(name = "boardName") val boardName: String,
    @Json(name = "priority") val priority: String,
    @Json(name = "reasoning") val reasoning: String,
    @Json(name = "kind") val kind: String? = null,
    @Json(name = "dueDate") val dueDate: String? = null,
)
