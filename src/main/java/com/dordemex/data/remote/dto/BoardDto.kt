/*
 * Describes a board as received in JSON and converts it into the local database entity. Only id
 * and name are required, and every other field takes its default when the key is absent.
 */
package com.dordemex.data.remote.dto

import com.dordemex.data.local.entities.BoardEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoardDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "group") val group: String? = null,
    @Json(name = "spaceType") val spaceType: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "ownerEmail") val ownerEmail: String? = null,
    @Json(name = "boardMode") val boardMode: String? = null,
    @Json(name = "archived") val archived: Boolean? = false,
    @Json(name = "tasks") val tasks: List<TaskDto>? = null,
)

/**
 * Tasks are not passed to the entity. A null archived flag becomes false, so a missing key and an
 * explicit null are both stored as not archived.
 */
fun BoardDto.toEntity(): BoardEntity = BoardEntity(
    id = id, 
    name = name, 
    icon = icon,
    category = category,
    group = group,
    spaceType = spaceType,
    color = color,
    ownerEmail = ownerEmail, 
    boardMode = boardMode,
    archived = archived ?: false
)
