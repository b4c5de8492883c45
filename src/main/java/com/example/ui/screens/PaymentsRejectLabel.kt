/*
 * Draws a bold, pink "Reject" label as row-scoped content. The pink colour is passed in by the
 * caller.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class PaymentsRejectLabel(private val pinkGlow: Color) {
    @Composable
    fun RowScope.Content() {
        Text("Reject", color = pinkGlow, fontWeight = FontWeight.Bold)
    }
}
