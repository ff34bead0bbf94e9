/*
 * Returns the key computed by key for the item at an index.
 */
package com.dordemex.ui.screens

private class MainScreenItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
