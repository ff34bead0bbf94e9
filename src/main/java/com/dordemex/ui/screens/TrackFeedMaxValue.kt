/*
 * Turns feedScrollState.maxValue into a flow and, whenever it changes while feedAutoScroll is
 * true, scrolls to the new end.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private suspend fun CoroutineScope.trackFeedMaxValue(
    feedScrollState: ScrollState,
    feedAutoScroll: MutableState<Boolean>,
) {
    // Keeps the feed pinned to its end while auto-scroll is on.
    snapshotFlow { feedScrollState.maxValue }.collectLatest { value ->
        if (value > 0 && feedAutoScroll.value) {
            // maxValue is read again at scroll time, and collectLatest cancels this scroll if a
            // newer value arrives.
            feedScrollState.scrollTo(feedScrollState.maxValue)
        }
    }
}
