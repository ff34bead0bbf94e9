/*
 * Checks BoardRepository against the stubs/ server, each test with a fresh in-memory Room
 * database. Optimistic task rows are replaced by the server's rows or removed, and only boards the
 * server accepts are cached. A refresh replaces the whole board table, and refused archives and
 * deletes restore the row. The sort option and the Moshi DTO adapters are also checked on missing,
 * null and unknown values.
 */
package com.dordemex

import androidx.room.Room
import com.dordemex.data.local.NeonDatabase
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.data.remote.dto.BoardDto
import com.dordemex.data.remote.dto.CreateTaskRequest
import com.dordemex.data.remote.dto.ResetResponse
import com.dordemex.data.remote.dto.TaskDto
import com.dordemex.data.remote.dto.VoiceJobResponse
import com.dordemex.data.remote.dto.toEntity
import com.dordemex.data.repository.AuthRepository
import com.dordemex.data.repository.BoardRepository
import com.dordemex.data.repository.TaskSortOption
import com.dordemex.di.AppModule
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the board and task jobs rest on: BoardRepository's writes, the DAOs and the DTOs. */
@RunWith(RobolectricTestRunner::class)
class BoardRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance per test, so every test gets an empty database; main-thread
     * queries are allowed because tests call the DAOs from runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, NeonDatabase::class.java).allowMainThreadQueries().build()
    private val moshi = AppModule.provideMoshi()
    private lateinit var repository: BoardRepository

    @Before
    fun signedInRepository() {
        Stub.http("POST", "__reset")
        val auth = AuthRepository(app)
        runBlocking { auth.signIn(Stub.EMAIL, Stub.PASSWORD).getOrThrow() }
        // The API is built from AppModule's providers, the same way the app builds it, around the
        // signed-in AuthRepository.
        val api = AppModule.provideNeonApi(AppModule.provideNeonOkHttpClient(auth), moshi)
        repository = BoardRepository(api, db.boardDao(), db.taskDao())
    }

    @After
    fun close() = db.close()

    /**
     * Reads the current rows once by taking the DAO flow's first emission.
     */
    private suspend fun tasks(boardId: String) = db.taskDao().getTasksForBoard(boardId).first()

    @Test
    fun createTaskSwapsTheOptimisticRowForTheServersOrRemovesIt() = runBlocking {
        val created = repository.createTask("b-home-chores", "Fix the tap").getOrThrow()
        // A temp_ id marks the optimistic row; after success, only the server's id remains on the
        // board.
        assertFalse(created.id.startsWith("temp_"))
        assertEquals(listOf(created.id), tasks("b-home-chores").map { it.id })

        // For a board the server does not have, the call fails and no row is left behind.
        assertTrue(repository.createTask("b-missing", "Nowhere").isFailure)
        assertTrue(tasks("b-missing").isEmpty())
    }

    @Test
    fun createBoardCachesOnlyWhatTheServerAccepts() = runBlocking {
        val board = repository.createBoard("Errands", spaceType = "home").getOrThrow()
        assertNotNull(db.boardDao().getBoardById(board.id))
        assertTrue(Stub.http("GET", "boards/${board.id}", token = Stub.token).first == 200)

        assertTrue(repository.createBoard(" ").isFailure)
        // A single row means only Errands was cached; the blank name cached nothing.
        assertEquals(1, db.boardDao().getAllBoardsSync().size)
    }

    @Test
    fun refreshBoardsReplacesEveryCachedBoard() = runBlocking {
        // A cached board missing from the server's list has to disappear on refresh.
        db.boardDao().insertBoard(BoardEntity("gone", "Deleted elsewhere"))
        repository.refreshBoards().getOrThrow()
        val boards = db.boardDao().getAllBoardsSync()
        // Six is the number of boards the reset server returns.
        assertEquals(6, boards.size)
        assertNull(boards.firstOrNull { it.id == "gone" })
        assertEquals("grocery", boards.first { it.id == "b-home-grocery" }.boardMode)
    }

    @Test
    fun refusedArchiveAndDeletePutTheRowBack() = runBlocking {
        val local = TaskEntity(id = "t-local", boardId = "b-home-chores", title = "Only here", done = true)
        db.taskDao().insertTask(local)
        // The row exists only locally, so the server refuses both calls, and the row must come
        // back unchanged, done flag included.
        assertTrue(repository.archiveTask("b-home-chores", "t-local").isFailure)
        assertEquals(local, db.taskDao().getTaskById("t-local"))
        assertTrue(repository.deleteTask("b-home-chores", "t-local").isFailure)
        assertEquals(local, db.taskDao().getTaskById("t-local"))
    }

    @Test
    fun sortOptionReadsUnknownWireValuesAsCreatedDate() {
        assertEquals(TaskSortOption.PRIORITY, TaskSortOption.fromWireValue("priority"))
        // Any unrecognised wire value, and null, falls back to CREATED_DATE.
        assertEquals(TaskSortOption.CREATED_DATE, TaskSortOption.fromWireValue("due_date"))
        assertEquals(TaskSortOption.CREATED_DATE, TaskSortOption.fromWireValue(null))
    }

    @Test
    fun adaptersKeepRequiredFieldsAndDefaults() {
        val tasks = moshi.adapter(TaskDto::class.java)
        // An absent priority takes the DTO default, but an explicit null stays null; toEntity then
        // turns it into yellow and a null done into false.
        val absent = tasks.fromJson("""{"id":"a","title":"A"}""")!!
        assertEquals("yellow", absent.priority)
        val nulls = tasks.fromJson("""{"id":"b","title":"B","priority":null,"done":null}""")!!
        assertNull(nulls.priority)
        assertEquals("yellow", nulls.toEntity("board").priority)
        assertFalse(nulls.toEntity("board").done)
        // Title is required, so parsing fails without it.
        assertThrows(JsonDataException::class.java) { tasks.fromJson("""{"id":"c"}""") }

        val board = moshi.adapter(BoardDto::class.java).fromJson("""{"id":"x","name":"X","archived":null}""")!!
        assertNull(board.archived)
        // A null archived is kept in the DTO and read as false in the entity.
        assertFalse(board.toEntity().archived)

        assertEquals("yellow", moshi.adapter(CreateTaskRequest::class.java).fromJson("""{"title":"T"}""")!!.priority)
        // The request's priority is non-null with a default: an absent value gives yellow, and an
        // explicit null is rejected.
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(CreateTaskRequest::class.java).fromJson("""{"title":"T","priority":null}""")
        }
        assertThrows(JsonDataException::class.java) {
            // A job response with only jobId lacks a required field.
            moshi.adapter(VoiceJobResponse::class.java).fromJson("""{"jobId":"j"}""")
        }
        assertEquals("Reset 3 tasks", moshi.adapter(ResetResponse::class.java).fromJson("""{"message":"Reset 3 tasks"}""")!!.message)
    }
}
