/*
 * Maps a list index to the key computed for the digest at that index.
 */
package com.dordemex.ui.screens

import com.dordemex.data.remote.dto.DigestDto

class DigestItemsKeyFunction(private val key: (DigestDto) -> Any, private val items: List<DigestDto>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
