/*
 * Holds what the digest screen shows for one selected day, plus loading and error flags.
 */
package com.dordemex.ui.screens

import com.dordemex.data.remote.dto.DigestDto

data class DigestUiState(
    val date: String = "",
    val displayDate: String = "",
    val digests: List<DigestDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
