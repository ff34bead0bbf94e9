/*
 * Fixed opaque colours written as 0xAARRGGBB literals; Theme.kt's NeonColorScheme maps several of
 * them to Material roles, with PriorityRed also serving as the error colour.
 */
package com.dordemex.ui.theme

import androidx.compose.ui.graphics.Color

// The app's palette; res/values/colors.xml holds the same values for the manifest theme.
val NeonCyan = Color(0xFF00E5FF)
val NeonMagenta = Color(0xFFFF2BD6)
val NeonYellow = Color(0xFFFFE600)
val BackgroundDark = Color(0xFF0B0F14)
val SurfaceDark = Color(0xFF151B23)
val SurfaceVariant = Color(0xFF222B36)
val TextSecondary = Color(0xFFB8C2CC)
val TextMuted = Color(0xFF7A8794)
val PriorityRed = Color(0xFFFF4D4D)
val PriorityYellow = Color(0xFFFFC107)
val PriorityGreen = Color(0xFF3DDC84)
