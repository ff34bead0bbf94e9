/*
 * Moshi model for a board to create: name is required, while category, spaceType, color, icon and
 * boardMode are optional and default to null.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateBoardRequest(
    @Json(name = "name") val name: String,
    @Json(name = "category") val category: String? = null,
    @Json(name = "spaceType") val spaceType: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "boardMode") val boardMode: String? = null
)
