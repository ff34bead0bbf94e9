/*
 * Room database for the boards and tasks tables at schema version 1. Room implements the two DAO
 * getters, and no schema file is exported.
 */
package com.dordemex.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dordemex.data.local.dao.BoardDao
import com.dordemex.data.local.dao.TaskDao
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity

@Database(entities = [BoardEntity::class, TaskEntity::class], version = 1, exportSchema = false)
abstract class NeonDatabase : RoomDatabase() {
    abstract fun boardDao(): BoardDao
    abstract fun taskDao(): TaskDao
}
