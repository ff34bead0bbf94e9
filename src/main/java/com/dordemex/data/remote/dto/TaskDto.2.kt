package com.dordemex.data.remote.dto

import com.dordemex.data.local.entities.TaskEntity
import com.squareup.moshi.JsonClass

/**
 * Moshi looks up TaskDtoJsonAdapter for this class by name, so renaming either breaks the pairing.
 */
@JsonClass(generateAdapter = true)
data class TaskDto(
    val id: String,
    val boardId: String? = null,
    val title: String,
    val description: String? = null,
    val priority: String? = null,
    val done: Boolean? = null,
    val kind: String? = null,
    val dueDate: String? = null,
    val dueTime: String? = null,
    val scheduledDate: String? = null,
    val estimatedMinutes: Int? = null,
    val actualMinutes: Int? = null,
    val phase: String? = null,
    val trade: String? = null,
    val cost: Double? = null,
    val spriteKey: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val sortOrder: Int? = null,
    val archived: Boolean? = null,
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
