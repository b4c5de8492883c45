/*
 * Draws a filter chip's label in the colour held by a state object, as small bold text whose inner
 * padding sets the chip's size.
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

private class FilterChipText(
    private val name: String,
    private val contentColor: State<Color>
): @Composable () -> Unit {
    /**
     * Reading contentColor.value during composition makes the label recompose whenever that colour
     * state changes.
     */
    @Composable
    override fun invoke(): Unit = Text(
        text = name,
        color = contentColor.value,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
