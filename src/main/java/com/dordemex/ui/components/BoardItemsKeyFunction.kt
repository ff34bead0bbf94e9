/*
 * Maps a list index to the key computed for the board at that index.
 */
package com.dordemex.ui.components

import com.dordemex.data.local.entities.BoardEntity

class BoardItemsKeyFunction(private val key: (BoardEntity) -> Any, private val items: List<BoardEntity>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
