/*
 * Composable content that draws the filled Delete icon from the default material icon set. It is
 * tinted with the given pinkGlow color and labelled "Delete" for screen readers.
 */
package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class DeleteIconContent(
    private val pinkGlow: Color,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete",
            tint = pinkGlow,
        )
    }
}
