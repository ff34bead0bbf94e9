/*
 * Draws one task as a card whose look follows the given TaskEntity alone. The priority string
 * picks the dot colour, and done picks the tick and the strike-through. The card never changes the
 * task itself: it calls onToggleDone or onDelete, and nothing changes on screen until the caller
 * passes in an updated task.
 */
package com.dordemex.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordemex.data.local.entities.TaskEntity
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.PriorityGreen
import com.dordemex.ui.theme.PriorityRed
import com.dordemex.ui.theme.PriorityYellow
import com.dordemex.ui.theme.SurfaceVariant
import com.dordemex.ui.theme.TextMuted

/**
 * TaskCard — one task: a tick box for done, a priority dot, the title and description. A long
 * press asks to delete it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TaskCard(
    task: TaskEntity,
    onToggleDone: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Matching ignores case: "RED" and "red" give red, and "Green" gives green. Any other value
    // falls back to yellow.
    val priorityColor = when (task.priority.lowercase()) {
        "red" -> PriorityRed
        "green" -> PriorityGreen
        else -> PriorityYellow
    }
    Card(
        colors = CardDefaults.cardColors(containerColor = SurfaceVariant),
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onToggleDone, onLongClick = onDelete)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The new checked value is ignored. onToggleDone is called, and the box redraws only
            // when the caller passes a task with done flipped.
            Checkbox(
                checked = task.done,
                onCheckedChange = { onToggleDone() },
                colors = CheckboxDefaults.colors(checkedColor = NeonCyan, uncheckedColor = TextMuted)
            )
            // A 10dp spacer clipped to a circle and filled with the priority colour draws the dot.
            Spacer(
                Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(priorityColor)
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text column all the width left after the box and the dot.
            Column(modifier = Modifier.weight(1f)) {
                // Done tasks turn muted and struck through.
                Text(
                    text = task.title,
                    color = if (task.done) TextMuted else Color.White,
                    fontSize = 15.sp,
                    textDecoration = if (task.done) TextDecoration.LineThrough else TextDecoration.None
                )
                // A null or blank description shows no second line.
                task.description?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, color = TextMuted, fontSize = 12.sp)
                }
            }
        }
    }
}
