package com.dordemex.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * createdAt and updatedAt are local times in epoch milliseconds, set when the row is built.
 */
@Entity(tableName = "tasks", indices = [Index("boardId")])
data class TaskEntity(
    @PrimaryKey val id: String,
    val boardId: String,
    val title: String,
    val description: String? = null,
    val priority: String = "yellow",
    val done: Boolean = false,
    val kind: String? = "task",
    val dueDate: String? = null,
    val dueTime: String? = null,
    val scheduledDate: String? = null,
    val estimatedMinutes: Int? = null,
    val actualMinutes: Int? = null,
    val phase: String? = null,
    val trade: String? = null,
    val cost: Double? = null,
    val spriteKey: String? = null,
    val sortOrder: Int = 0,
    val archived: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
