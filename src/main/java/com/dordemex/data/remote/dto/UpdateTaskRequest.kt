/*
 * Holds the five task fields a caller may send as a change; each is nullable and defaults to null,
 * so any subset can be set.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTaskRequest(
    @Json(name = "title") val title: String? = null,
    @Json(name = "priority") val priority: String? = null,
    @Json(name = "done") val done: Boolean? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "archived") val archived: Boolean? = null,
)
