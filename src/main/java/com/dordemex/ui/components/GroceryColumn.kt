/*
 * Renders a grocery list screen: a header with the board name and a "New Trip" button, a row for
 * adding items, and a lazy list of items grouped under phase headers. Changes to the data leave
 * only through the four callbacks. The only local state is whether the reset dialog is open and
 * the text being typed. Tapping a row passes its task to onToggleDone, but the row's dimming,
 * strike-through and checkbox follow task.done as supplied, so a row changes only when the caller
 * sends a new tasks list.
 */
package com.dordemex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dordemex.data.local.entities.BoardEntity
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.NeonMagenta
import com.dordemex.ui.theme.SurfaceVariant
import com.dordemex.ui.theme.TextMuted

/**
 * Item rows build sprite image URLs by appending "/<spriteKey>.webp", or "/default.webp" when the
 * key is null.
 */
private const val SPRITE_BASE_URL = "https://sprites.example/grocery-sprites"

/**
 * GroceryColumn — column layout for the Grocery board mode, listing items grouped by phase.
 */
@Composable
fun GroceryColumn(
    board: BoardEntity?,
    tasks: List<TaskEntity>,
    onToggleDone: (TaskEntity) -> Unit,
    onResetTrip: () -> Unit,
    onAddItem: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Held with remember, so it survives recomposition but not a configuration change that
    // recreates the composition.
    var showResetDialog by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is true, so clearing the flag is what closes it.
    if (showResetDialog) {
        // Back, an outside tap and Cancel only clear the flag. Reset clears it before calling
        // onResetTrip, so the dialog closes whatever the callback does.
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showResetDialog = false
                    onResetTrip()
                }) { Text("Reset", color = NeonMagenta) }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }) { Text("Cancel", color = Color.White) }
            },
            title = { Text("New Shopping Trip?", fontWeight = FontWeight.Bold, color = Color.White) },
            text = { Text("All items will be unchecked.", color = TextMuted) },
            containerColor = SurfaceVariant
        )
    }

    // Header and add row take their natural height, and the list, placed last, fills the remaining
    // height.
    Column(modifier = modifier.fillMaxSize()) {
        // Header
        GroceryHeader(
            boardName = board?.name ?: "Grocery",
            onNewTrip = { showResetDialog = true }
        )

        // Inline add item
        GroceryAddItem(onAddItem = onAddItem)

        // Items sorted by sort_order, grouped by phase
        val sorted = tasks
            .sortedBy { it.sortOrder }
            .groupBy { it.phase ?: "Other" }

        // Every key in the list must be unique, so task ids must not repeat. Phase header keys are
        // prefixed with "header_".
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // sortedBy is stable and groupBy keeps the order in which keys first appear, so phases
            // are ordered by their lowest sortOrder. For example, Dairy/3, null/1, Dairy/2 gives
            // Other first, then Dairy with the 2 item before the 3 item. A task whose phase is
            // literally "Other" joins the null-phase group.
            sorted.forEach { (phase, items) ->
                item(key = "header_$phase") {
                    GroceryPhaseHeader(phase = phase)
                }
                // The lambda captures the task as rendered, and that object is what onToggleDone
                // receives.
                items(items, key = { it.id }) { task ->
                    GroceryItemRow(task = task, onToggle = { onToggleDone(task) })
                }
            }
        }
    }
}

/**
 * The name's weight(1f) takes the spare width and pushes the "New Trip" pill to the right edge.
 */
@Composable
private fun GroceryHeader(boardName: String, onNewTrip: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = boardName,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )

        // Clip comes before background so the tint and ripple are rounded. Padding comes after
        // clickable so the padded area is part of the touch target.
        Text(
            text = "New Trip",
            color = NeonMagenta,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(NeonMagenta.copy(alpha = 0.15f))
                .clickable { onNewTrip() }
                .padding(horizontal = 14.dp, vertical = 6.dp)
        )
    }
}

/**
 * Holds its own text state. The keyboard Done action and the "+" button apply the same rule: blank
 * input is ignored and left in place, otherwise the trimmed text is sent and the field is cleared.
 * For example, "  milk " sends "milk".
 */
@Composable
private fun GroceryAddItem(onAddItem: (String) -> Unit) {
    var text by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // singleLine with ImeAction.Done makes the Enter key submit instead of inserting a
        // newline.
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            placeholder = { Text("+ Add item", color = TextMuted) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                if (text.isNotBlank()) { onAddItem(text.trim()); text = "" }
            }),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = SurfaceVariant,
                unfocusedContainerColor = SurfaceVariant,
                cursorColor = NeonCyan,
                focusedIndicatorColor = NeonCyan,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        Spacer(Modifier.width(8.dp))
        // RoundedCornerShape(50) is 50 percent rounding, so the button is a pill.
        Text(
            text = "+",
            color = NeonCyan,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(NeonCyan.copy(alpha = 0.15f))
                .clickable { if (text.isNotBlank()) { onAddItem(text.trim()); text = "" } }
                .padding(horizontal = 14.dp, vertical = 6.dp)
        )
    }
}

/**
 * Uppercasing is for display only. Grouping uses the raw phase, so "dairy" and "Dairy" form two
 * groups that both show "DAIRY".
 */
@Composable
private fun GroceryPhaseHeader(phase: String) {
    Text(
        text = phase.uppercase(),
        color = NeonCyan,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.5.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 4.dp)
    )
}

@Composable
private fun GroceryItemRow(task: TaskEntity, onToggle: () -> Unit) {
    // The key is inserted into the path as given. For example, "apple" becomes
    // "<base>/apple.webp".
    val spriteUrl = task.spriteKey?.let { key -> "$SPRITE_BASE_URL/$key.webp" }
        ?: "$SPRITE_BASE_URL/default.webp"

    // Alpha is applied to the whole row, so a done item's image, text and checkbox all render at
    // 45% opacity. The row is clickable in either state.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable { onToggle() }
            .alpha(if (task.done) 0.45f else 1f)
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit scales the sprite to the 40dp box without cropping. The title doubles as the
        // accessibility description.
        AsyncImage(
            model = spriteUrl,
            contentDescription = task.title,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(40.dp)
        )
        Spacer(Modifier.width(12.dp))
        // Weight lets the title take the space between image and checkbox, and long titles end in
        // an ellipsis on one line.
        Text(
            text = task.title,
            color = Color.White,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textDecoration = if (task.done) TextDecoration.LineThrough else TextDecoration.None,
            modifier = Modifier.weight(1f)
        )
        // The checkbox only shows state: filled cyan when done, outlined otherwise. Toggling
        // happens through the row's click.
        Spacer(Modifier.width(8.dp))
        // Checkbox
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(4.dp))
                .then(
                    if (task.done) Modifier.background(NeonCyan)
                    else Modifier.border(2.dp, TextMuted, RoundedCornerShape(4.dp))
                )
        )
    }
}
