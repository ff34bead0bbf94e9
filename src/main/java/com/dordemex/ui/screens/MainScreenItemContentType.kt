/*
 * Looks up the item at an index and returns its content type.
 */
package com.dordemex.ui.screens

private class MainScreenItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
