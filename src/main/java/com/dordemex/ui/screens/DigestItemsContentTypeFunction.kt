/*
 * Looks up the digest at an index and returns the content type computed for it.
 */
package com.dordemex.ui.screens

import com.dordemex.data.remote.dto.DigestDto

class DigestItemsContentTypeFunction(private val contentType: (DigestDto) -> Any?, private val items: List<DigestDto>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
