/*
 * Room queries on the tasks table, each scoped by a task id or a board id.
 */
package com.dordemex.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dordemex.data.local.entities.TaskEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    /**
     * Archived tasks are left out. With no ORDER BY, rows come in whatever order SQLite returns
     * them.
     */
    @Query("SELECT * FROM tasks WHERE boardId = :boardId AND archived = 0")
    fun getTasksForBoard(boardId: String): Flow<List<TaskEntity>>

    @Query("SELECT * FROM tasks WHERE id = :taskId")
    suspend fun getTaskById(taskId: String): TaskEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: TaskEntity)

    /**
     * REPLACE overwrites the whole row of an existing id, including createdAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTasks(tasks: List<TaskEntity>)

    @Query("DELETE FROM tasks WHERE id = :taskId")
    suspend fun deleteTask(taskId: String)

    /**
     * Also removes the board's archived tasks, since it filters only by boardId.
     */
    @Query("DELETE FROM tasks WHERE boardId = :boardId")
    suspend fun deleteTasksForBoard(boardId: String)

    /**
     * Changes only done; updatedAt keeps its old value.
     */
    @Query("UPDATE tasks SET done = :done WHERE id = :taskId")
    suspend fun updateTaskDone(taskId: String, done: Boolean)

    /** Clears the done flag of every task on the board, as a new grocery trip does. */
    @Query("UPDATE tasks SET done = 0 WHERE boardId = :boardId")
    suspend fun uncheckAll(boardId: String)
}
