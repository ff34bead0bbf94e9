/*
 * A no-argument callback that forwards each call to viewModel.resetGroceryBoard.
 */
package com.dordemex.ui.screens

private class MainScreenResetGroceryBoard(
    private val viewModel: MainViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.resetGroceryBoard()
    }
}
