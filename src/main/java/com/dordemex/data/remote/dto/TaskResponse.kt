/*
 * Wraps a single TaskDto under the JSON key "task".
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskResponse(@Json(name = "task") val task: TaskDto)
