/*
 * Keeps a local board and task cache in step with the remote API and exposes the cache as Flows
 * for the UI to observe. Board writes call the server first and cache only what it returns. Task
 * writes are optimistic: the DAO is changed at once, the API is called, and on any exception the
 * local change is rolled back. Methods that call the API run on Dispatchers.IO and catch
 * exceptions, returning them as Result.failure instead of throwing.
 */
package com.dordemex.data.repository

import com.dordemex.data.local.dao.BoardDao
import com.dordemex.data.local.dao.TaskDao
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.data.remote.NeonApi
import com.dordemex.data.remote.dto.CreateBoardRequest
import com.dordemex.data.remote.dto.CreateTaskRequest
import com.dordemex.data.remote.dto.UpdateTaskRequest
import com.dordemex.data.remote.dto.toEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * As a singleton, one instance and its DAOs back every caller, so optimistic edits made here reach
 * every Flow observer.
 */
@Singleton
class BoardRepository @Inject constructor(
    private val neonApi: NeonApi,
    private val boardDao: BoardDao,
    private val taskDao: TaskDao
) {
    // Observe local boards
    fun getBoards(): Flow<List<BoardEntity>> = boardDao.getAllBoards()

    // Observe local tasks for a board
    fun getTasksForBoard(boardId: String): Flow<List<TaskEntity>> = taskDao.getTasksForBoard(boardId)

    // Get a single board
    suspend fun getBoardById(boardId: String): BoardEntity? =
        boardDao.getBoardById(boardId)

    // ── Board operations ──────────────────────────────────────────────────

    suspend fun createBoard(
        name: String,
        category: String? = null,
        color: String? = null,
        spaceType: String? = null,
    ): Result<BoardEntity> = withContext(Dispatchers.IO) {
        try {
            val response = neonApi.createBoard(
                CreateBoardRequest(name, category, spaceType, color)
            )
            // The cache is written only after the server call returns, so a failed request leaves
            // the local boards unchanged.
            val entity = response.board.toEntity()
            boardDao.insertBoard(entity)
            Result.success(entity)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun refreshBoards(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = neonApi.getBoards()
            // The cache is touched only after getBoards succeeds, so when offline the boards
            // already cached stay observable.
            boardDao.replaceAllBoards(response.boards.map { it.toEntity() })
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun refreshBoardTasks(boardId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = neonApi.getBoard(boardId)
            // A null task list from the server counts as empty, so the delete below then clears
            // every cached task for this board.
            val tasks = response.board.tasks?.map { it.toEntity(boardId) } ?: emptyList()
            // Deleting before inserting drops tasks the server no longer returns; the new list is
            // always stored under the boardId argument.
            taskDao.deleteTasksForBoard(boardId)
            taskDao.insertTasks(tasks)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ── Task operations (optimistic) ──────────────────────────────────────

    suspend fun createTask(
        boardId: String,
        title: String,
        priority: String = "yellow",
        description: String? = null,
        kind: String? = "task",
        dueDate: String? = null,
    ): Result<TaskEntity> = withContext(Dispatchers.IO) {
        // Optimistic: insert locally immediately
        val tempId = "temp_" + UUID.randomUUID().toString()
        // The "temp_" row with a random UUID shows up in getTasksForBoard observers before the
        // server answers.
        val optimisticTask = TaskEntity(
            id = tempId,
            boardId = boardId,
            title = title,
            description = description,
            priority = priority,
            kind = kind,
            dueDate = dueDate,
        )

        return@withContext try {
            // The insert sits inside try, so even a failing local insert goes through the temp-row
            // cleanup below.
            taskDao.insertTask(optimisticTask)
            val response = neonApi.createTask(
                boardId, CreateTaskRequest(title, priority, description, kind, dueDate)
            )
            val realEntity = response.task.toEntity(boardId)
            // Replace the temporary entry with the real server-returned entity
            taskDao.deleteTask(tempId)
            // The server-assigned entity takes the temp row's place, so observers briefly see
            // neither before it appears.
            taskDao.insertTask(realEntity)
            Result.success(realEntity)
        } catch (e: Exception) {
            // Failed — remove the optimistic entry
            taskDao.deleteTask(tempId)
            Result.failure(e)
        }
    }

    suspend fun toggleTaskDone(
        boardId: String,
        taskId: String,
        done: Boolean,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // The rollback writes !done rather than a value read beforehand: for done = true, a failed
        // call sets the task back to false.
        return@withContext try {
            // Optimistic local update
            taskDao.updateTaskDone(taskId, done)
            neonApi.updateTask(
                boardId, taskId,
                UpdateTaskRequest(done = done)
            )
            Result.success(Unit)
        } catch (e: Exception) {
            // Revert optimistic update
            taskDao.updateTaskDone(taskId, !done)
            Result.failure(e)
        }
    }

    suspend fun archiveTask(
        boardId: String,
        taskId: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Capture current state for revert
        val original = taskDao.getTaskById(taskId)
        
        // The task is read before deletion; if it was not cached, original is null and a failure
        // restores nothing.
        return@withContext try {
            // Optimistic local update: remove from active cache
            taskDao.deleteTask(taskId)
            // Archiving removes the row from the cache instead of flagging it, so archived tasks
            // disappear from getTasksForBoard.
            neonApi.updateTask(
                boardId, taskId,
                UpdateTaskRequest(archived = true)
            )
            Result.success(Unit)
        } catch (e: Exception) {
            // Revert: restore to local cache
            original?.let { taskDao.insertTask(it) }
            Result.failure(e)
        }
    }
    suspend fun deleteTask(
        boardId: String,
        taskId: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // This follows the same snapshot, delete and restore pattern as archiveTask, but calls the
        // server's delete endpoint.
        val original = taskDao.getTaskById(taskId)
        return@withContext try {
            taskDao.deleteTask(taskId)
            neonApi.deleteTask(boardId, taskId)
            Result.success(Unit)
        } catch (e: Exception) {
            original?.let { taskDao.insertTask(it) }
            Result.failure(e)
        }
    }

    suspend fun resetBoardTasks(boardId: String): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext try {
            // Optimistic local update
            taskDao.uncheckAll(boardId)
            // Unlike the other task writes, no snapshot is taken, because the rollback reloads
            // everything from the server.
            neonApi.resetBoardTasks(boardId)
            Result.success(Unit)
        } catch (e: Exception) {
            // Revert by reloading the board's tasks from the server
            refreshBoardTasks(boardId)
            // The refresh result is ignored, so if it also fails, the tasks stay unchecked locally
            // and only the first error is returned.
            Result.failure(e)
        }
    }
    // ── Bulk data ─────────────────────────────────────────────────────────

    suspend fun getCachedBoardsSync(): List<BoardEntity> = withContext(Dispatchers.IO) {
        // A one-shot read of the cache, unlike the Flow from getBoards, for callers that need a
        // plain list.
        boardDao.getAllBoardsSync()
    }
}
