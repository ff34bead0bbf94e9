/*
 * A content-type function that returns null for every item it receives.
 */
package com.dordemex.ui.screens

private object MainScreenNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
