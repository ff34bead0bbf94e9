/*
 * Moshi model for a new task; omitted keys give priority "yellow", kind "task", and a null
 * description and dueDate.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTaskRequest(
    @Json(name = "title") val title: String,
    @Json(name = "priority") val priority: String = "yellow",
    @Json(name = "description") val description: String? = null,
    @Json(name = "kind") val kind: String? = "task",
    @Json(name = "dueDate") val dueDate: String? = null
)
