/*
 * Moshi reads a JSON object with a required string "message" into this class.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetResponse(@Json(name = "message") val message: String)
