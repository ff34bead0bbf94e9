/*
 * Room queries on the boards table. Both the live flow and the one-shot read return boards sorted
 * by name.
 */
package com.dordemex.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dordemex.data.local.entities.BoardEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BoardDao {
    /**
     * Room re-runs this query and emits a new list whenever the boards table changes.
     */
    @Query("SELECT * FROM boards ORDER BY name")
    fun getAllBoards(): Flow<List<BoardEntity>>

    @Query("SELECT * FROM boards ORDER BY name")
    suspend fun getAllBoardsSync(): List<BoardEntity>

    @Query("SELECT * FROM boards WHERE id = :boardId")
    suspend fun getBoardById(boardId: String): BoardEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBoard(board: BoardEntity)

    /**
     * REPLACE overwrites a board whose id already exists. If the list repeats an id, the later
     * entry wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBoards(boards: List<BoardEntity>)

    @Query("DELETE FROM boards")
    suspend fun deleteAllBoards()

    /** Makes the table hold exactly the given boards, in one transaction. */
    @Transaction
    suspend fun replaceAllBoards(boards: List<BoardEntity>) {
        // Deleting first drops the boards that are missing from the new list. The transaction
        // keeps readers from seeing the empty table in between.
        deleteAllBoards()
        insertBoards(boards)
    }
}
