/*
 * Row-scoped composable content that draws a small "Delete" label at 12 sp in the given pink
 * color, without using the RowScope receiver.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class OffersDeleteLabel(
    private val pinkGlow: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Delete", color = pinkGlow, fontSize = 12.sp)
    }
}
