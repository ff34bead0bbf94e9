/*
 * A callback that hands the given context string to viewModel.setActiveContext.
 */
package com.dordemex.ui.screens

private class MainScreenSetActiveContext(
    private val viewModel: MainViewModel,
) : Function1<String, Unit> {
    override fun invoke(activeContext: String) {
        viewModel.setActiveContext(activeContext)
    }
}
