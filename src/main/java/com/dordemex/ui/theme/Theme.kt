/*
 * Wraps content in MaterialTheme with one fixed dark colour scheme built from Color.kt.
 */
package com.dordemex.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only a dark scheme exists, so the app looks the same whatever the system setting; roles not
 * listed keep darkColorScheme's defaults.
 */
private val NeonColorScheme = darkColorScheme(
    primary = NeonCyan,
    onPrimary = BackgroundDark,
    secondary = NeonMagenta,
    tertiary = NeonYellow,
    background = BackgroundDark,
    onBackground = Color.White,
    surface = SurfaceDark,
    onSurface = Color.White,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = TextSecondary,
    error = PriorityRed,
)

@Composable
fun DordeMexTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = NeonColorScheme, content = content)
}
