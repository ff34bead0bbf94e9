/*
 * A callback that passes each BoardEntity it receives straight to viewModel.selectBoard.
 */
package com.dordemex.ui.screens

import com.dordemex.data.local.entities.BoardEntity

private class MainScreenSelectBoard(
    private val viewModel: MainViewModel,
) : Function1<BoardEntity, Unit> {
    override fun invoke(board: BoardEntity) {
        viewModel.selectBoard(board)
    }
}
