/*
 * Sign-in form bound to LoginViewModel. The fields show the view model's email and password and
 * send every edit back to it, and the button calls signIn. Loading and error come from uiState,
 * and NeonNavigation leaves this screen once isLoggedIn turns true.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.dordemex.R
import com.dordemex.ui.theme.NeonCyan

@Composable
fun LoginScreen(viewModel: LoginViewModel) {
    // Recomposes on every new login state, including each keystroke echoed back by the view model.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.login_title), color = NeonCyan, style = MaterialTheme.typography.headlineMedium)
            // The field shows only what the view model stores, so if onEmailChange drops an edit,
            // the text does not change.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = viewModel::onEmailChange,
                label = { Text(stringResource(R.string.email_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Masked on screen by PasswordVisualTransformation, while the stored value stays plain
            // text.
            OutlinedTextField(
                value = uiState.password,
                onValueChange = viewModel::onPasswordChange,
                label = { Text(stringResource(R.string.password_hint)) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The error shows above the button, and also alongside the spinner while a retry
            // loads.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // While loading, the spinner replaces the button, so signIn cannot be tapped again
            // until loading ends.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(32.dp))
            } else {
                Button(onClick = viewModel::signIn, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.sign_in))
                }
            }
        }
    }
}
