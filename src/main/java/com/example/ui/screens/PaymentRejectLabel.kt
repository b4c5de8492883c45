/*
 * Row-scoped composable content that draws a bold "Reject" label in the given pink color, without
 * using the RowScope receiver.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

private class PaymentRejectLabel(
    private val pinkGlow: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Reject", color = pinkGlow, fontWeight = FontWeight.Bold)
    }
}
