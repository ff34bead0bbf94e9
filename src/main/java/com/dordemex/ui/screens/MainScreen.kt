/*
 * Builds the app's root screen from two view models' state flows: a top row with the home/work
 * toggle, a voice timer badge, the mic button and navigation buttons; a board switcher; a task
 * area; and an activity log feed. The task area picks loading, empty or list content by branch
 * order, and grocery boards get their own column layout. The mic button asks for RECORD_AUDIO
 * before its first start, and a grant starts recording at once. Done tasks can be swiped to
 * archive. The log feed shows the newest entry at the top and follows new entries unless the user
 * is dragging through it.
 */
package com.dordemex.ui.screens

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.graphics.lerp

import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.ui.components.BoardSwitcher
import com.dordemex.ui.components.GroceryColumn
import com.dordemex.ui.components.TaskCard
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.NeonYellow
import com.dordemex.ui.theme.PriorityGreen
import com.dordemex.ui.theme.PriorityRed
import com.dordemex.ui.theme.SurfaceVariant
import com.dordemex.ui.theme.TextMuted
import com.dordemex.ui.theme.TextSecondary

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/*
 * MainScreen — Root screen with context toggle, board switcher, task list, voice controls and activity log feed.
 * Hoists Scaffold, Snackbar, and voice command overlays here.
 */
@Composable
fun MainScreen(
    onOpenSettings: () -> Unit = {},
    onOpenDigests: () -> Unit = {},
    viewModel: MainViewModel = hiltViewModel(),
    voiceViewModel: VoiceViewModel = hiltViewModel()
) {
    // Collected as Compose state, so each new MainViewModel state recomposes the whole screen.
    val uiState by viewModel.uiState.collectAsState()
    // Voice state drives the timer badge, the mic button's look and the help popup's visibility.
    val voiceState by voiceViewModel.uiState.collectAsState()
    // Remembered so one host and its queue survive recomposition; the event collector below shows
    // into this same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts false on every new composition because it is remembered rather than saved. The first
    // mic tap therefore always goes through the permission launcher, even when the permission is
    // already held.
    var hasAudioPermission by remember { mutableStateOf(false) }

    // On a grant, the flag is set and recording starts right away, so one tap both grants and
    // starts. On a denial, the flag stays false and the next tap asks again.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasAudioPermission = granted
        // Only a grant starts recording; a denial does nothing more here.
        if (granted) {
            voiceViewModel.toggleRecording()
        }
    }

    // Keyed on Unit, so one collector runs for as long as the screen is composed. collectLatest
    // cancels the handling of an older event still in progress when a newer one arrives.
    LaunchedEffect(Unit) {
        viewModel.events.collectLatest { event ->
            snackbarHostState.showMainUiEvent(event)
        }
    }

    // Null when no board id is selected or the id matches no board in the list. The task-area
    // branches below are written to tolerate that null.
    val selectedBoard = uiState.boards.firstOrNull { it.id == uiState.selectedBoardId }

    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Row 1: Context toggle + Mic + Settings
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the toggle all leftover width, which pushes the badge, mic and
                // icon buttons to the right edge.
                ContextToggle(
                    activeContext = uiState.activeContext,
                    onContextChanged = viewModel::setActiveContext,
                    modifier = Modifier.weight(1f)
                )
                // Timer countdown badge (shown while recording / timer active)
                if (voiceState.timerActive || voiceState.isRecording) {
                    // A fraction of 1 gives PriorityGreen, 0 gives PriorityRed, and 0.5 gives the
                    // colour halfway between them.
                    val timerColor = lerp(
                        PriorityRed,
                        PriorityGreen,
                        voiceState.timerFraction
                    )
                    // Splits the remaining seconds for display, e.g. 125 gives 2 minutes and 5
                    // seconds, which %02d renders as "2:05".
                    val minutes = voiceState.remainingSeconds / 60
                    val seconds = voiceState.remainingSeconds % 60
                    // Tapping the badge asks the voice view model to refresh the timer; the
                    // badge's fill is the timer colour at 15% alpha.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(timerColor.copy(alpha = 0.15f))
                            .clickable { voiceViewModel.refreshTimer() }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // A monospace font keeps every digit the same width, so the badge keeps
                        // its size as the count changes.
                        Text(
                            text = "%d:%02d".format(minutes, seconds),
                            color = timerColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                    }
                    // Added only while the badge is shown, so the mic button sits flush to the
                    // toggle when no timer runs.
                    Spacer(Modifier.width(4.dp))
                }
                // Mic button
                val effectivelyRecording = voiceState.timerActive || voiceState.isRecording
                // effectivelyRecording treats an active timer like recording, so the pulse and the
                // "Stop recording" label appear in both cases. Permission is requested only when
                // it is not known to be granted and nothing is running. A tap that stops recording
                // never triggers a permission request.
                MicButton(
                    isRecording = effectivelyRecording,
                    isProcessing = voiceState.isProcessing,
                    onClick = {
                        if (!hasAudioPermission && !effectivelyRecording) {
                            // The result arrives in the launcher callback above, which starts
                            // recording on a grant.
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        } else {
                            voiceViewModel.toggleRecording()
                        }
                    }
                )
                // Digest history button
                IconButton(onClick = onOpenDigests) {
                    Icon(Icons.Default.History, contentDescription = "Digests")
                }
                // Settings (top-right)
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Default.Settings, contentDescription = "Settings")
                }
            }

            // Voice commands help popup
            VoiceCommandsHelpPopup(
                visible = voiceState.timerActive || voiceState.isRecording
            )

            // Row 2: Board switcher
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Counts tasks whose done flag is false, e.g. five tasks with two done gives 3,
                // and passes that number to the switcher.
                val openTaskCount = uiState.tasks.count { !it.done }
                BoardSwitcher(
                    boards = uiState.boards,
                    selectedBoard = selectedBoard,
                    taskCount = openTaskCount,
                    onSelect = viewModel::selectBoard,
                    modifier = Modifier.weight(1f)
                )
            }

            // Main task area
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Branch order decides what shows. Loading wins over everything. A board with no
                // tasks shows "No tasks yet", except in grocery mode, where GroceryColumn shows so
                // the first item can be added.
                when {
                    // Loading state
                    uiState.isLoading -> {
                        // Loading is checked first, so a spinner replaces everything else, even
                        // when a board and tasks are already present.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                    }

                    // No board selected
                    uiState.selectedBoardId == null -> {
                        // Reached only when not loading; no board id means no task content is
                        // shown.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Select a board to view tasks",
                                color = TextMuted,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }

                    // Empty board
                    uiState.tasks.isEmpty() && selectedBoard?.boardMode != "grocery" -> {
                        // Also reached when a board id is set but matches no board: selectedBoard
                        // is then null, and null differs from "grocery". Grocery boards skip this
                        // branch, so their add-item UI shows even with no tasks.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "No tasks yet",
                                color = TextMuted,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }

                    // Grocery board — dedicated column layout
                    selectedBoard?.boardMode == "grocery" -> {
                        // Grocery boards land here whether or not they have tasks, because the
                        // previous branch excluded them. Item adds, toggles and trip resets go
                        // straight to the view model.
                        GroceryColumn(
                            board = selectedBoard,
                            tasks = uiState.tasks,
                            onToggleDone = viewModel::toggleTaskDone,
                            onResetTrip = viewModel::resetGroceryBoard,
                            onAddItem = { title -> viewModel.addGroceryItem(title) }
                        )
                    }
                    // Task list
                    else -> {
                        // Plain boards with at least one task: a scrolling list with 8dp between
                        // cards.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Keying by task id keeps each card's composable state, including its
                            // swipe state, attached to the same task. This holds when tasks are
                            // reordered or removed, instead of the state staying tied to a list
                            // position.
                            items(uiState.tasks, key = { it.id }) { task ->
                                SwipeToArchiveTaskCard(
                                    task = task,
                                    onToggleDone = { viewModel.toggleTaskDone(task) },
                                    onArchiveCompleted = { viewModel.archiveCompletedTask(task) }
                                )
                            }
                        }
                    }
                }
            }

            // Activity log feed — vertical scroll, horizontal drag pans it too
            val feedScrollState = rememberScrollState()
            // Remembered, not saved, so it resets to true whenever the screen is recomposed from
            // scratch.
            var feedAutoScroll by remember { mutableStateOf(true) }
            // Horizontal drag is turned into vertical scrolling by negating the delta. A rightward
            // drag of +20px dispatches -20, which scrolls 20px toward the top. Every drag also
            // turns auto-scroll off.
            val horizDragState = rememberDraggableState { delta ->
                feedScrollState.dispatchRawDelta(-delta)
                // Disable auto-scroll while user is manually reviewing
                feedAutoScroll = false
            }
            // Follow new entries while auto-scroll is on
            LaunchedEffect(Unit) {
                // maxValue grows as the feed's content grows. Because entries are reversed, the
                // newest line sits at offset 0, so scrolling to 0 reveals it. This happens only
                // while auto-scroll is on.
                snapshotFlow { feedScrollState.maxValue }.collect {
                    if (feedAutoScroll) {
                        // animateScrollTo suspends until the scroll finishes; the next size change
                        // is handled after it.
                        feedScrollState.animateScrollTo(0)
                    }
                }
            }
            // Re-enable auto-scroll once the feed is back at the newest entry
            LaunchedEffect(Unit) {
                // Offset 0 is the newest entry, so scrolling back there by hand or by animation
                // turns auto-scroll back on.
                snapshotFlow { feedScrollState.value }.collect { value ->
                    if (value == 0) {
                        feedAutoScroll = true
                    }
                }
            }
            // Resume auto-scroll after a pause in manual review
            LaunchedEffect(feedAutoScroll) {
                // Keyed on the flag, so this restarts only when the flag changes. Further drags
                // while it is already false do not restart the 5-second wait, which is timed from
                // the first drag. Turning the flag back on early cancels the pending wait.
                if (!feedAutoScroll) {
                    // If the user is still away from the top after five seconds, auto-scroll
                    // resumes and the next new entry pulls the feed back to offset 0.
                    delay(5_000)
                    feedAutoScroll = true
                }
            }
            // With an empty log, the divider and feed are skipped entirely; the scroll effects
            // above still run on the unused scroll state.
            if (uiState.activityLog.isNotEmpty()) {
                // A faint yellow rule separates the task area from the log feed.
                Divider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 1.dp,
                    color = NeonYellow.copy(alpha = 0.2f)
                )
                // Vertical scroll for visibility + horizontal drag to pan
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 100.dp)
                        .verticalScroll(feedScrollState)
                        .draggable(
                            state = horizDragState,
                            orientation = Orientation.Horizontal
                        )
                        .padding(horizontal = 20.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Reversed so the list's last element is drawn first, at offset 0, where the
                    // auto-scroll logic expects the newest entry.
                    val entries = uiState.activityLog.reversed()
                    // Each entry is one full-width monospace line; the column caps its height at
                    // 100dp and scrolls the rest.
                    entries.forEach { entry ->
                        Text(
                            text = entry.text,
                            color = NeonYellow.copy(alpha = 0.8f),
                            fontSize = 10.sp,
                            fontFamily = FontFamily.Monospace,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a spinner while processing and a mic icon otherwise. The icon is red with a pulsing red
 * ring while recording, and cyan at rest.
 */
@Composable
private fun MicButton(
    isRecording: Boolean,
    isProcessing: Boolean,
    onClick: () -> Unit
) {
    // Processing takes precedence over recording, and the spinner replaces the button, so no taps
    // reach onClick until processing ends.
    if (isProcessing) {
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = NeonCyan,
                strokeWidth = 2.dp
            )
        }
    } else {
        // Pulsing ring when recording
        val pulseModifier = if (isRecording) {
            // Created only inside the recording branch, so the animation exists only while
            // recording. Alpha runs from 0.3 to 1 over 600ms and back, a 1.2-second cycle.
            val infiniteTransition = rememberInfiniteTransition(label = "mic_pulse")
            val pulseAlpha by infiniteTransition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "mic_pulse_alpha"
            )
            // The ring is a 2dp circle border whose red alpha follows the animated pulse value.
            Modifier.border(
                width = 2.dp,
                color = PriorityRed.copy(alpha = pulseAlpha),
                shape = CircleShape
            )
        } else {
            // When not recording, an empty modifier leaves the button without a border.
            Modifier
        }

        IconButton(
            onClick = onClick,
            modifier = pulseModifier
        ) {
            // The description switches between "Stop recording" and "Start recording" so
            // accessibility services announce what a tap will do.
            Icon(
                imageVector = Icons.Default.Mic,
                contentDescription = if (isRecording) "Stop recording" else "Start recording",
                tint = if (isRecording) PriorityRed else NeonCyan
            )
        }
    }
}

/**
 * Renders two pills whose values are "home" and "work". A pill is highlighted only when
 * activeContext equals its value exactly, so any other string highlights neither. Tapping reports
 * the pill's value even when it is already active.
 */
@Composable
private fun ContextToggle(
    activeContext: String,
    onContextChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier
    ) {
        // Each pair is the value sent to the callback and the label shown to the user.
        listOf("home" to "Home", "work" to "Work").forEach { (value, label) ->
            val isActive = activeContext == value
            Text(
                text = label,
                color = if (isActive) NeonCyan else TextMuted,
                fontSize = 13.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isActive) NeonCyan.copy(alpha = 0.12f) else SurfaceVariant)
                    .clickable { onContextChanged(value) }
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * Wraps TaskCard in a swipe that is enabled in both directions only for done tasks. A completed
 * swipe on a done task calls onArchiveCompleted. The confirm callback always returns true, so
 * every swipe it sees is accepted.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SwipeToArchiveTaskCard(
    task: TaskEntity,
    onToggleDone: () -> Unit,
    onArchiveCompleted: () -> Unit
) {
    // The dismiss state and its confirm lambda are created once, so the lambda reads the task and
    // callback through updated state. Without this, it would keep seeing the values from the first
    // composition, such as a done flag that was false then.
    val currentTask by rememberUpdatedState(task)
    val currentOnArchiveCompleted by rememberUpdatedState(onArchiveCompleted)
    val dismissState = rememberDismissState(
        confirmStateChange = { value ->
            if (currentTask.done && value != DismissValue.Default) {
                // Runs only when the latest task is done and the new value is a dismissed state;
                // moves back to Default never archive.
                currentOnArchiveCompleted()
            }
            true
        }
    )
    // Open tasks get an empty direction set, so they cannot be swiped at all.
    SwipeToDismiss(
        state = dismissState,
        directions = if (task.done) setOf(DismissDirection.StartToEnd, DismissDirection.EndToStart)
                      else emptySet(),
        background = { },
    ) {
        // The card gets toggling from the caller, and its delete callback does nothing here.
        TaskCard(
            task = task,
            onToggleDone = onToggleDone,
            onDelete = { }
        )
    }
}

/**
 * Shown while recording or a timer runs. It fades in over 200ms while sliding from a quarter of
 * its height above, e.g. from -20px for an 80px card, and fades out over 150ms.
 */
@Composable
private fun VoiceCommandsHelpPopup(visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(200)) + slideInVertically(
            initialOffsetY = { -it / 4 }
        ),
        exit = fadeOut(animationSpec = tween(150))
    ) {
        // Lives inside the animated content, which leaves composition after the exit animation.
        // The list therefore starts collapsed each time the popup reappears.
        var expanded by remember { mutableStateOf(false) }
        // Takes 85% of the row width, with a nearly opaque surface colour so the content behind
        // barely shows through.
        Card(
            colors = CardDefaults.cardColors(
                containerColor = SurfaceVariant.copy(alpha = 0.97f)
            ),
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .padding(vertical = 4.dp),
            shape = RoundedCornerShape(8.dp)
        ) {
            // Tap-to-toggle header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded = !expanded }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    "Voice Commands",
                    fontSize = 11.sp,
                    color = NeonYellow,
                    fontWeight = FontWeight.Bold
                )
                // The arrow shows whether tapping the header will collapse the list or expand it.
                Text(
                    if (expanded) "▼" else "▶",
                    fontSize = 11.sp,
                    color = TextMuted
                )
            }
            // The example list is composed only while expanded, so the collapsed card shows just
            // its header.
            if (expanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Pairs of label and spoken example; this list only displays the examples and
                    // does not take part in handling commands.
                    val commands = listOf(
                        "Create/Add" to "\"create a task called buy milk\"",
                        "Update" to "\"update buy milk priority to high\"",
                        "Delete" to "\"delete buy milk\"",
                        "Toggle" to "\"done buy milk\"",
                        "Assign" to "\"assign buy milk to bob\"",
                        "Week" to "\"what did I do this week\"",
                        "Query" to "\"what groceries do I have left\"",
                        "Board" to "\"create a board called shopping\"",
                        "Ignore listen" to "\"ignore and listen for 30 seconds\"",
                        "Reorder" to "\"reorder milk to top\"",
                        "Refresh" to "\"refresh timer\"",
                        "Generate" to "\"generate a test table\""
                    )
                    // One row per pair, in list order.
                    commands.forEach { (label, example) ->
                        CommandRow(label, example)
                    }
                }
            }
        }
    }
}

/**
 * The label has a fixed 100dp width, so every example starts at the same x and the examples line
 * up in a column.
 */
@Composable
internal fun CommandRow(label: String, example: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = NeonYellow,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(100.dp)
        )
        Text(
            text = example,
            color = TextSecondary,
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace
        )
    }
}
