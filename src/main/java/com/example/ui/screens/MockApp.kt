/*
 * Bundles the label, icon, colors and tint, white unless given, for one mock app.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class MockApp(
    val label: String,
    val icon: ImageVector,
    val colors: List<Color>,
    val tint: Color = Color.White
)
