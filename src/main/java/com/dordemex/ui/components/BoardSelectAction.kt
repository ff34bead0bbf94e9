/*
 * A no-argument action that passes its fixed board to onBoardSelected each time it runs.
 */
package com.dordemex.ui.components

import com.dordemex.data.local.entities.BoardEntity

internal class BoardSelectAction(private val onBoardSelected: (BoardEntity) -> Unit, private val board: BoardEntity) : () -> Unit {
    override fun invoke() {
        onBoardSelected(board)
    }
}
