package com.dordemex.ui.components

/**
 * Content type used by `LazyListScope#items` when no `contentType` provider is given; always returns `null`.
 */
object BoardItemsNullContentType : (com.dordemex.data.local.entities.BoardEntity) -> Any? {
    /**
     * Ignores the board; every item gets the same null content type.
     */
    override fun invoke(item: com.dordemex.data.local.entities.BoardEntity): Any? {
        return null
    }
}
