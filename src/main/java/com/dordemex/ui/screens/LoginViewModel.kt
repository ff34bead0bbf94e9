/*
 * Holds the login form as one immutable LoginUiState in a StateFlow and changes it only through
 * copy-based updates. On creation it asks AuthRepository whether a session already exists. Editing
 * a field clears any shown error. signIn marks the form as loading and calls the repository. On
 * success it flags the user as logged in and clears the password; on failure it stores the error's
 * message.
 */
package com.dordemex.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordemex.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    init {
        // A token stored by an earlier sign-in skips the login screen.
        viewModelScope.launch {
            if (authRepository.isLoggedIn()) _uiState.update { it.copy(isLoggedIn = true) }
        }
    }

    fun onEmailChange(email: String) = _uiState.update { it.copy(email = email, error = null) }

    fun onPasswordChange(password: String) = _uiState.update { it.copy(password = password, error = null) }

    fun signIn() {
        val state = _uiState.value
        // A second tap while a sign-in is running is ignored, so at most one request is in flight.
        if (state.isLoading) return
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // Uses the snapshot read before loading was set: the email is trimmed but the password
            // is sent exactly as typed.
            authRepository.signIn(state.email.trim(), state.password)
                .onSuccess { _uiState.update { it.copy(isLoading = false, isLoggedIn = true, password = "") } }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, error = e.message ?: "Sign in failed") }
                }
        }
    }
}
