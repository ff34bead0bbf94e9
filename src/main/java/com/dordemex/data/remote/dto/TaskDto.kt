/*
 * Maps a task from the server's JSON onto the local TaskEntity. Only id and title are required.
 * toEntity takes the JSON boardId when present and otherwise falls back to its argument. It also
 * replaces nulls in priority, done, kind, sortOrder and archived with the same defaults the
 * constructor declares.
 */
package com.dordemex.data.remote.dto

import com.dordemex.data.local.entities.TaskEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Constructor defaults cover only absent keys. A key sent as JSON null still yields null here; for
 * example, priority: null stays null until toEntity turns it into yellow.
 */
@JsonClass(generateAdapter = true)
data class TaskDto(
    @Json(name = "id") val id: String,
    @Json(name = "boardId") val boardId: String? = null,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "priority") val priority: String? = "yellow",
    @Json(name = "done") val done: Boolean? = false,
    @Json(name = "kind") val kind: String? = "task",
    @Json(name = "dueDate") val dueDate: String? = null,
    @Json(name = "dueTime") val dueTime: String? = null,
    @Json(name = "scheduledDate") val scheduledDate: String? = null,
    @Json(name = "estimatedMinutes") val estimatedMinutes: Int? = null,
    @Json(name = "actualMinutes") val actualMinutes: Int? = null,
    @Json(name = "phase") val phase: String? = null,
    @Json(name = "trade") val trade: String? = null,
    @Json(name = "cost") val cost: Double? = null,
    @Json(name = "spriteKey") val spriteKey: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "updatedAt") val updatedAt: String? = null,
    @Json(name = "sortOrder") val sortOrder: Int? = 0,
    @Json(name = "archived") val archived: Boolean? = false
)

// createdAt and updatedAt keep the entity's own defaults.
fun TaskDto.toEntity(boardId: String): TaskEntity = TaskEntity(
    id = id,
    boardId = this.boardId ?: boardId,
    title = title,
    description = description,
    priority = priority ?: "yellow",
    done = done ?: false,
    kind = kind ?: "task",
    dueDate = dueDate,
    dueTime = dueTime,
    scheduledDate = scheduledDate,
    estimatedMinutes = estimatedMinutes,
    actualMinutes = actualMinutes,
    phase = phase,
    trade = trade,
    cost = cost,
    spriteKey = spriteKey,
    sortOrder = sortOrder ?: 0,
    archived = archived ?: false,
)
