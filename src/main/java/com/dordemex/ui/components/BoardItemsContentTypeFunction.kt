/*
 * Turns a per-board content type function into an index lookup over items; an out-of-range index
 * throws.
 */
package com.dordemex.ui.components

import com.dordemex.data.local.entities.BoardEntity

class BoardItemsContentTypeFunction(private val contentType: (BoardEntity) -> Any?, private val items: List<BoardEntity>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
