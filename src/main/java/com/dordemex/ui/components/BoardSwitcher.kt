/*
 * Lets the user pick the open board. A header row toggles a fold-out list of boards.
 * GroupedBoardList puts boards with no group first, then one section per group, each headed by a
 * GroupHeader that can collapse it. boardItems adds the board rows to the LazyColumn, and
 * BoardItem draws each one. The fold state of the whole list and of each group is held in
 * composition, not passed in, so the caller only supplies boards, the selection, the count and
 * onSelect.
 */
package com.dordemex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.SurfaceVariant
import com.dordemex.ui.theme.TextMuted

/**
 * BoardSwitcher — shows the open board and its open-task count; a tap unfolds the board list,
 * grouped by each board's group, and picking a board folds it again.
 */
@Composable
fun BoardSwitcher(
    boards: List<BoardEntity>,
    selectedBoard: BoardEntity?,
    taskCount: Int,
    onSelect: (BoardEntity) -> Unit,
    modifier: Modifier = Modifier
) {
    // remember, not rememberSaveable, so the list folds again if the activity is recreated.
    var open by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(SurfaceVariant)
                .clickable { open = !open }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no selection the header reads "Select board" in muted text. weight(1f) pushes
            // the count and arrow to the right edge.
            Text(
                text = selectedBoard?.name ?: "Select board",
                color = if (selectedBoard != null) Color.White else TextMuted,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The count is shown only when a board is selected; taskCount itself is computed by
            // the caller.
            if (selectedBoard != null) Text("$taskCount open", color = NeonCyan, fontSize = 12.sp)
            Text(if (open) " ▲" else " ▼", color = TextMuted, fontSize = 12.sp)
        }
        if (open) {
            // Picking a board closes the list first, then reports the pick.
            GroupedBoardList(boards, selectedBoard) { board ->
                open = false
                onSelect(board)
            }
        }
    }
}

/** Boards without a group come first; each group has a header that folds its boards. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun GroupedBoardList(
    boards: List<BoardEntity>,
    selectedBoard: BoardEntity?,
    onBoardSelected: (BoardEntity) -> Unit
) {
    // A group missing from the map counts as expanded. The map lives only while the list is shown,
    // so closing the switcher resets every group to expanded.
    val expandedGroups = remember { mutableStateMapOf<String, Boolean>() }
    val ungrouped = boards.filter { it.group == null }
    // groupBy keeps groups in the order their first board appears, and boards keep their input
    // order within a group.
    val groups = boards.filter { it.group != null }.groupBy { it.group!! }
    // Capped at 320dp, so a long list scrolls inside the switcher instead of pushing the page
    // down.
    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
        boardItems(ungrouped, selectedBoard, onBoardSelected)
        groups.forEach { (groupName, groupBoards) ->
            val isExpanded = expandedGroups[groupName] ?: true
            item(
                key = "group_$groupName",
                content = GroupHeaderItemContent(groupName, groupBoards, isExpanded, expandedGroups)
                    as @Composable LazyItemScope.() -> Unit
            )
            // A collapsed group adds only its header, no board rows.
            if (isExpanded) boardItems(groupBoards, selectedBoard, onBoardSelected)
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun androidx.compose.foundation.lazy.LazyListScope.boardItems(
    items: List<BoardEntity>,
    selectedBoard: BoardEntity?,
    onBoardSelected: (BoardEntity) -> Unit
) {
    // One row per board, with the item count equal to the list size, so an empty list adds
    // nothing.
    items(
        count = items.size,
        key = BoardItemsKeyFunction({ it.id }, items),
        contentType = BoardItemsContentTypeFunction(BoardItemsNullContentType, items),
        itemContent = BoardItemsContent(items, selectedBoard, onBoardSelected)
            as @Composable LazyItemScope.(Int) -> Unit
    )
}

/**
 * The selected board is drawn bold in NeonCyan; the caller decides which board that is.
 */
@Composable
fun BoardItem(board: BoardEntity, isSelected: Boolean, onClick: () -> Unit) {
    Text(
        text = board.name,
        color = if (isSelected) NeonCyan else Color.White,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    )
}

/**
 * boardCount is the group's full board count and shows even when the group is collapsed. For
 * example, 3 boards in Home read "▶ Home (3)" when folded.
 */
@Composable
fun GroupHeader(groupName: String, boardCount: Int, isExpanded: Boolean, onToggle: () -> Unit) {
    Text(
        text = "${if (isExpanded) "▼" else "▶"} $groupName ($boardCount)",
        color = TextMuted,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}
