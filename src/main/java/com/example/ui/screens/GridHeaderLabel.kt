/*
 * Draws a grid section heading in bold 12sp text with 16dp padding at the sides and 8dp above and
 * below. The color is read from a State, so a change to contentColor redraws the label.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun GridHeaderLabel(name: String, contentColor: State<Color>) {
    Text(
        text = name,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = contentColor.value,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp
    )
}
