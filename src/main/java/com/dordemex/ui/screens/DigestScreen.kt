/*
 * Shows the digests held in DigestViewModel's uiState for one day and renders each one with
 * DigestCard. The date buttons only call the view model; the title, error text and list follow
 * whatever uiState it publishes next. In a card, Accept and Decline report the suggestion's index
 * and an action string through onSuggestionAction.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordemex.data.remote.dto.DigestDto
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.NeonMagenta
import com.dordemex.ui.theme.NeonYellow
import com.dordemex.ui.theme.SurfaceVariant
import com.dordemex.ui.theme.TextMuted

/**
 * DigestScreen — the digests of one day, newest first, with day navigation and suggested tasks
 * to accept or decline.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DigestScreen(
    onBack: () -> Unit,
    viewModel: DigestViewModel = hiltViewModel(),
) {
    // The State object itself is kept, not just its value, because it is passed on to
    // DigestItemsContent. Reading value here still makes the screen recompose on each new state.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState = uiStateHolder.value

    Scaffold { padding: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A plain clickable text serves as the back control. NeonNavigation also maps the
            // system back press to the main screen.
            Text("Back", modifier = Modifier.clickable(onClick = onBack), style = MaterialTheme.typography.labelLarge)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each button only calls the view model; the shown day changes when
                // uiState.displayDate does.
                TextButton(onClick = { viewModel.navigateDate(-1) }) { Text("◀ Prev") }
                Text(uiState.displayDate, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = { viewModel.navigateDate(1) }) { Text("Next ▶") }
                TextButton(onClick = { viewModel.goToToday() }) { Text("Today") }
            }
            // The error sits above the list area and does not replace it, so an error with no
            // digests shows both the error and the empty message.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Order matters: loading is checked before emptiness, so the spinner shows instead
                // of "No digests" while a load runs.
                when {
                    uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    uiState.digests.isEmpty() -> Text(
                        "No digests for this day",
                        color = TextMuted,
                        modifier = Modifier.align(Alignment.Center)
                    )
                    else -> {
                        val digests = uiState.digests
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // A digest with no createdAt is keyed by its hashCode instead.
                            items(
                                count = digests.size,
                                key = DigestItemsKeyFunction({ it.createdAt ?: it.hashCode() }, digests),
                                contentType = DigestItemsContentTypeFunction(DigestItemsNullContentType, digests),
                                itemContent = DigestItemsContent(digests, viewModel, uiStateHolder)
                                    as @Composable LazyItemScope.(Int) -> Unit
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One digest: its hour, summary, highlights, action items and each suggested task. A suggestion
 * shows Accept / Decline until it has feedback, then the feedback.
 */
@Composable
fun DigestCard(
    digest: DigestDto,
    onSuggestionAction: (Int, String) -> Unit = { _, _ -> },
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = SurfaceVariant),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The hour is zero-padded: 9 gives "09:00" and 14 gives "14:00". A null hour shows no
            // line.
            digest.hour?.let { Text("%02d:00".format(it), color = NeonCyan, style = MaterialTheme.typography.labelLarge) }
            digest.summary?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            // Null highlights, action items or suggestions are treated as empty lists and draw
            // nothing.
            digest.highlights.orEmpty().forEach { Text("• $it", color = NeonYellow, style = MaterialTheme.typography.bodySmall) }
            digest.actionItems.orEmpty().forEach { Text("☐ $it", style = MaterialTheme.typography.bodySmall) }
            // Each suggestion's feedback is looked up by its index as a string key, so index 2 is
            // found under "2".
            digest.suggestedTasks.orEmpty().forEach { suggestion ->
                val feedback = digest.suggestedTaskFeedback?.get(suggestion.index.toString())
                Column(modifier = Modifier.padding(top = 6.dp)) {
                    Text(suggestion.title, style = MaterialTheme.typography.titleSmall)
                    Text("${suggestion.boardName} · ${suggestion.priority}", color = TextMuted, style = MaterialTheme.typography.bodySmall)
                    Text(suggestion.reasoning, color = TextMuted, style = MaterialTheme.typography.bodySmall)
                    // Without feedback, the suggestion shows buttons that send "accept" or
                    // "decline". The card stays as it is until a digest with feedback arrives.
                    if (feedback == null) {
                        Row {
                            TextButton(onClick = { onSuggestionAction(suggestion.index, "accept") }) { Text("Accept", color = NeonCyan) }
                            TextButton(onClick = { onSuggestionAction(suggestion.index, "decline") }) { Text("Decline", color = NeonMagenta) }
                        }
                    } else {
                        // Only "accepted" is cyan; any other feedback, such as "declined", is
                        // magenta.
                        Text(feedback, color = if (feedback == "accepted") NeonCyan else NeonMagenta)
                    }
                }
            }
        }
    }
}
