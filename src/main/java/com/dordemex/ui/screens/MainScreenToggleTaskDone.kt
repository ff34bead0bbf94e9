/*
 * A callback that passes each TaskEntity it receives to viewModel.toggleTaskDone.
 */
package com.dordemex.ui.screens

import com.dordemex.data.local.entities.TaskEntity

private class MainScreenToggleTaskDone(
    private val viewModel: MainViewModel,
) : Function1<TaskEntity, Unit> {
    override fun invoke(task: TaskEntity) {
        viewModel.toggleTaskDone(task)
    }
}
