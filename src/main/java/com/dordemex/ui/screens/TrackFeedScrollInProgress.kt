/*
 * Turns feedScrollState.isScrollInProgress into a flow and switches feedAutoScroll off as soon as
 * any scroll starts.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private suspend fun CoroutineScope.trackFeedScrollInProgress(
    feedScrollState: ScrollState,
    feedAutoScroll: MutableState<Boolean>,
) {
    // A scroll in progress stops following new feed entries.
    snapshotFlow { feedScrollState.isScrollInProgress }.collectLatest { value ->
        if (value) {
            // Only false is ever written here, so a finished scroll leaves auto-scroll off.
            feedAutoScroll.value = false
        }
    }
}
