package com.dordemex.ui.screens

import androidx.compose.runtime.State
import com.dordemex.data.remote.dto.DigestDto

internal class DigestSuggestionHandler(private val viewModel: DigestViewModel, private val digest: DigestDto, private val uiState: State<DigestUiState>) : (Int, String) -> Unit {
    override fun invoke(index: Int, action: String) {
        // The digest's own date is sent, or the date shown when it has none; a null createdAt is
        // sent as an empty string.
        viewModel.submitSuggestionAction(
            digest.date ?: uiState.value.date,
            digest.createdAt ?: "",
            index,
            action
        )
    }
}
