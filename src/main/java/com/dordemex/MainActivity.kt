/*
 * Hosts the Compose UI. MainActivity sets DordeMexTheme content, and NeonNavigation picks the
 * screen from the login view model's state and a saved screen name. Back presses from the
 * sub-screens return to the main screen.
 */
package com.dordemex

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordemex.ui.screens.DigestScreen
import com.dordemex.ui.screens.LoginScreen
import com.dordemex.ui.screens.LoginViewModel
import com.dordemex.ui.screens.MainScreen
import com.dordemex.ui.screens.SettingsScreen
import com.dordemex.ui.theme.DordeMexTheme

/**
 * Shows the login screen until the user is signed in, then the main screen, which opens the
 * settings and digest screens.
 */
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DordeMexTheme { NeonNavigation() } }
    }
}

@Composable
private fun NeonNavigation(loginViewModel: LoginViewModel = hiltViewModel()) {
    val loginState by loginViewModel.uiState.collectAsState()
    // rememberSaveable keeps the screen name when the activity is recreated. The login check below
    // runs first, so the name only matters once the user is signed in.
    var screen by rememberSaveable { mutableStateOf("main") }
    if (!loginState.isLoggedIn) {
        LoginScreen(loginViewModel)
        return
    }
    // Enabled only away from the main screen, so a back press on main goes to the activity's
    // default handling.
    BackHandler(enabled = screen != "main") { screen = "main" }
    // Any name other than the two sub-screens shows the main screen.
    when (screen) {
        "settings" -> SettingsScreen(onBack = { screen = "main" })
        "digests" -> DigestScreen(onBack = { screen = "main" })
        else -> MainScreen(onOpenSettings = { screen = "settings" }, onOpenDigests = { screen = "digests" })
    }
}
