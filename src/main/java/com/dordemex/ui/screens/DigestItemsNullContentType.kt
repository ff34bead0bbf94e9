package com.dordemex.ui.screens

/**
 * Content type used by `LazyListScope#items` when no `contentType` provider is given; always returns `null`.
 */
object DigestItemsNullContentType : (com.dordemex.data.remote.dto.DigestDto) -> Any? {
    /**
     * Ignores the digest; every item gets the same null content type.
     */
    override fun invoke(item: com.dordemex.data.remote.dto.DigestDto): Any? {
        return null
    }
}
