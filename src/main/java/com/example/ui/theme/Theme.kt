/*
 * The app's Material 3 theme: a dark scheme on near-black surfaces with the violet and pink
 * accents that the screens use.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val GlowColors = darkColorScheme(
    primary = Color(0xFF7C4DFF),
    onPrimary = Color.White,
    secondary = Color(0xFFFF4D6D),
    onSecondary = Color.White,
    background = Color(0xFF050507),
    onBackground = Color.White,
    surface = Color(0xFF0C0C0F),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF1A1A22),
    onSurfaceVariant = Color(0xFFB8B8C8),
)

@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = GlowColors, content = content)
}
