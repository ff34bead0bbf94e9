/*
 * Immutable snapshot of recording, processing and countdown timer progress, defaulting to idle.
 */
package com.dordemex.ui.screens

data class VoiceUiState(
    val isRecording: Boolean = false,
    val isProcessing: Boolean = false,
    val timerActive: Boolean = false,
    val remainingSeconds: Int = 0,
    val totalSeconds: Int = 0,
    val timerFraction: Float = 1f
)
