package com.dordemex.ui.screens

/**
 * Holds the login form's fields, progress, error and logged-in flag.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
)
