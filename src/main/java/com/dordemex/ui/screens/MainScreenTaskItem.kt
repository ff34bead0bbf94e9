/*
 * Renders one list item as a SwipeToArchiveTaskCard wired to toggle and archive that task.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dordemex.data.local.entities.TaskEntity

@Composable
private fun LazyItemScope.MainScreenTaskItem(
    items: List<*>,
    viewModel: MainViewModel,
    index: Int,
) {
    // The list is untyped, so an item that is not a TaskEntity fails this cast.
    val task = items[index] as TaskEntity
    SwipeToArchiveTaskCard(
        task,
        { viewModel.toggleTaskDone(task) },
        { viewModel.archiveCompletedTask(task) },
    )
}
