/*
 * Drives the main board-and-task screen by merging repository and settings flows with local flags
 * into the single `uiState` StateFlow that the UI collects. `_selectedBoardId` steers which
 * board's tasks are observed, and the action methods launch coroutines in `viewModelScope` that
 * call the repositories. Outcomes go to a capped activity log, to the persistent `_error` field,
 * or to the one-shot `events` flow. At construction the saved board ID is restored once, boards
 * are refreshed, and messages from `ActivityLogBus` start flowing into the activity log.
 */
package com.dordemex.ui.screens

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordemex.data.ActivityLogBus
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.data.repository.AuthRepository
import com.dordemex.data.repository.BoardRepository
import com.dordemex.data.repository.SettingsRepository
import com.dordemex.data.repository.TaskSortOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository,
    private val logBus: ActivityLogBus,
) : ViewModel() {

    /** Set once the persisted selected-board ID has been consumed. */
    private var hasRestoredBoardId = false

    // ── Ephemeral UI state ──
    private val _selectedBoardId = MutableStateFlow<String?>(null)
    /**
     * Starts true so the UI shows loading until the first `loadData` refresh completes, whether it
     * succeeds or fails.
     */
    private val _isLoading = MutableStateFlow(true)
    private val _isRefreshing = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)
    /**
     * Newest entry first; `log` keeps at most 30 entries.
     */
    private val _activityLog = MutableStateFlow<List<ActivityLogEntry>>(emptyList())

    /** One-shot events (errors) — a SharedFlow, not StateFlow, so they don't re-fire on rotation/collect. */
    private val _events = MutableSharedFlow<MainUiEvent>()
    /**
     * The underlying flow has no replay or buffer, so `emit` suspends until active collectors take
     * the event, and an event emitted while nothing collects is dropped.
     */
    val events: SharedFlow<MainUiEvent> = _events.asSharedFlow()

    // ── Derived data ─────────────────────────────────

    private val boardsFlow: Flow<List<BoardEntity>> = boardRepository.getBoards()

    /**
     * `flatMapLatest` cancels the previous board's task query whenever the ID changes; a null ID
     * yields an empty list rather than no emission.
     */
    private val tasksFlow: Flow<List<TaskEntity>> = _selectedBoardId
        .flatMapLatest { boardId ->
            if (boardId != null) boardRepository.getTasksForBoard(boardId) else flowOf(emptyList())
        }

    /**
     * With seven sources `combine` uses the array overload, so each `args` index is tied to the
     * order listed here, and the seventh entry is itself a Triple. Nothing is emitted until every
     * source has emitted once. `WhileSubscribed(5000)` keeps the upstream alive for 5 seconds
     * after the last collector leaves, so a brief gap such as rotation does not restart it.
     */
    val uiState: StateFlow<MainUiState> = combine(
        boardsFlow,
        tasksFlow,
        _selectedBoardId,
        _isLoading,
        _isRefreshing,
        settingsRepository.taskSortOption,
        combine(_error, _activityLog, settingsRepository.activeContext) { a, b, c -> Triple(a, b, c) }
    ) { args: Array<*> ->
        @Suppress("UNCHECKED_CAST")
        val boards = args[0] as List<BoardEntity>
        // Read before the tasks because `sortTasks` needs it.
        val sortOption = args[5] as TaskSortOption
        @Suppress("UNCHECKED_CAST")
        val tasks = sortTasks(args[1] as List<TaskEntity>, sortOption)
        @Suppress("UNCHECKED_CAST")
        val extras = args[6] as Triple<String?, List<ActivityLogEntry>, String>
        val activeContext = extras.third
        // Only boards are filtered by the active context, not tasks, which is why
        // `setActiveContext` clears the selection before switching.
        val filteredBoards = boards.filter { it.spaceType == activeContext }
        MainUiState(
            boards = filteredBoards,
            tasks = tasks,
            selectedBoardId = args[2] as String?,
            isLoading = args[3] as Boolean,
            isRefreshing = args[4] as Boolean,
            taskSortOption = sortOption,
            activeContext = activeContext,
            error = extras.first,
            activityLog = extras.second
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = MainUiState()
    )

    init {
        log("sys: ready")
        // Restore the last-opened board once (first emission only), then kick off the sync.
        viewModelScope.launch {
            // This collection lasts as long as `viewModelScope`, but the flag lets only the first
            // emission act. Later writes, such as `selectBoard` saving "b2" or `setActiveContext`
            // saving null, are ignored here.
            settingsRepository.selectedBoardId.collect { savedBoardId ->
                if (!hasRestoredBoardId) {
                    hasRestoredBoardId = true
                    // A null first value leaves no board selected and skips the task refresh.
                    if (savedBoardId != null) {
                        _selectedBoardId.value = savedBoardId
                        boardRepository.refreshBoardTasks(savedBoardId)
                    }
                }
            }
        }
        // Runs in its own coroutine, unordered relative to the restore coroutine above.
        loadData()

        viewModelScope.launch {
            // Forwards each bus message into the activity log.
            logBus.events.collect { message -> log(message) }
        }
    }

    /**
     * Failures here set `_error`, which stays in `uiState` until `clearError` or the next
     * `loadData` call.
     */
    fun loadData() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            boardRepository.refreshBoards()
                .onSuccess {
                    // Counts the cached boards of the active context, as uiState will show them.
                    val activeContext = settingsRepository.activeContext.first()
                    val count = boardRepository.getCachedBoardsSync().count { it.spaceType == activeContext }
                    log("sys: api connected, $count boards loaded")
                }
                .onFailure { e ->
                    Log.e(TAG, "Failed to refresh boards", e)
                    log("sys: api OFFLINE — ${e.message}")
                    _error.value = "Failed to load boards: ${e.message}"
                }

            // Cleared on both success and failure.
            _isLoading.value = false
        }
    }

    /**
     * Unlike `loadData`, a board-refresh failure is only logged and does not set `_error`. Tasks
     * are still refreshed when the board refresh fails, and the task-refresh result is ignored.
     */
    fun refresh() {
        viewModelScope.launch {
            _isRefreshing.value = true
            boardRepository.refreshBoards()
                .onFailure { e -> log("sys: api OFFLINE — ${e.message}") }
            val boardId = _selectedBoardId.value
            if (boardId != null) {
                boardRepository.refreshBoardTasks(boardId)
            }
            _isRefreshing.value = false
        }
    }

    fun selectBoard(board: BoardEntity) {
        // Set synchronously so `tasksFlow` switches boards immediately, before the ID is persisted
        // and the tasks refreshed.
        _selectedBoardId.value = board.id
        viewModelScope.launch {
            settingsRepository.setSelectedBoardId(board.id)
            boardRepository.refreshBoardTasks(board.id)
        }
    }

    fun toggleTaskDone(task: TaskEntity) {
        viewModelScope.launch {
            // The new state is derived from the passed snapshot, so toggling a task whose `done`
            // is true sends false.
            val newDone = !task.done
            boardRepository.toggleTaskDone(task.boardId, task.id, newDone)
                .onSuccess { log(if (newDone) "done: ${task.title}" else "undone: ${task.title}") }
                .onFailure { e -> _events.emit(MainUiEvent.Error("Failed to update task: ${e.message}")) }
        }
    }

    /**
     * Failures go to `events` as a one-shot message rather than to `_error`.
     */
    fun deleteTask(task: TaskEntity) {
        viewModelScope.launch {
            boardRepository.deleteTask(task.boardId, task.id)
                .onSuccess { log("deleted: ${task.title}") }
                .onFailure { e -> _events.emit(MainUiEvent.Error("Failed to delete task: ${e.message}")) }
        }
    }

    fun updateTaskSortOption(option: TaskSortOption) {
        viewModelScope.launch {
            settingsRepository.setTaskSortOption(option)
        }
    }

    fun setActiveContext(context: String) {
        // Clears the selection both in memory and in settings before the context changes.
        _selectedBoardId.value = null
        viewModelScope.launch {
            settingsRepository.setSelectedBoardId(null)
            settingsRepository.setActiveContext(context)
        }
    }

    fun archiveCompletedTask(task: TaskEntity) {
        // Does nothing unless the task is marked done.
        if (!task.done) return
        viewModelScope.launch {
            boardRepository.archiveTask(task.boardId, task.id)
                .onSuccess { log("Archived: ${task.title}") }
                .onFailure { e -> _events.emit(MainUiEvent.Error("Failed to archive: ${e.message}")) }
        }
    }

    private fun log(message: String) {
        // Prepends, then truncates: with 30 entries already present, the new one goes first and
        // the oldest is dropped.
        _activityLog.value = (listOf(ActivityLogEntry(message)) + _activityLog.value).take(30)
    }

    // ── Grocery shopping-mode actions ─────────────────────────────────────────
    // These act on the currently-open board.

    /** Reset every item on the open grocery board. */
    fun resetGroceryBoard() {
        // Without an open board both grocery actions return without doing anything.
        val boardId = _selectedBoardId.value ?: return
        viewModelScope.launch {
            boardRepository.resetBoardTasks(boardId)
                .onSuccess { log("grocery: all items checked") }
                .onFailure { e ->
                    log("err: reset failed — ${e.message}")
                    _events.emit(MainUiEvent.Error("Failed to reset: ${e.message}"))
                }
        }
    }

    /** Append a new item to the open grocery board's checklist. */
    fun addGroceryItem(title: String) {
        val boardId = _selectedBoardId.value ?: return
        viewModelScope.launch {
            // New items get priority "green", rank 2 in the priority sort; the raw string logs the
            // title in quotes, as in `+ grocery: "Milk"`.
            boardRepository.createTask(boardId, title, priority = "green")
                .onSuccess { log("""+ grocery: "$title"""") }
                .onFailure { e -> _events.emit(MainUiEvent.Error("Failed to add item: ${e.message}")) }
        }
    }

    /**
     * Clears only `_error`; events already emitted are unaffected.
     */
    fun clearError() { _error.value = null }

    override fun onCleared() {
        super.onCleared()
    }

    private fun sortTasks(tasks: List<TaskEntity>, sortOption: TaskSortOption): List<TaskEntity> {
        return when (sortOption) {
            // `false` sorts before `true`, so open tasks come first, each group ordered newest
            // first.
            TaskSortOption.CREATED_DATE -> tasks.sortedWith(compareBy<TaskEntity> { it.done }.thenByDescending { it.createdAt })
            // Example: an open "green" task sorts before an open "yellow" one? No, rank 1
            // ("yellow") precedes rank 2 ("green"), and any done "red" task still comes after all
            // open tasks.
            TaskSortOption.PRIORITY -> tasks.sortedWith(compareBy<TaskEntity> { it.done }.thenBy { priorityRank(it.priority) }.thenByDescending { it.createdAt })
        }
    }

    private fun priorityRank(priority: String): Int {
        // Matching ignores case, and any unrecognised priority ranks 3, after all known colours.
        return when (priority.lowercase()) {
            "red" -> 0
            "yellow" -> 1
            "green" -> 2
            else -> 3
        }
    }

    companion object {
        private const val TAG = "MainViewModel"
    }
}
