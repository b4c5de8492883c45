/*
 * Draws one filter chip in a lazy list. The item at the index is a filter label, and the chip
 * shows as selected when that label equals the shared selectedFilter state. Background and text
 * colours animate over 250 ms between the selected and idle palettes, and a click runs a
 * FilterChipSelect for that label. Because selectedFilter is a MutableState read during
 * composition, each chip recomposes when its value changes.
 */
package com.example.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class FilterItem(
    private val items: List<*>,
    private val selectedFilter: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
@Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // Items must be Strings; any other element throws ClassCastException.
        val filter = items[i] as String
        // If two items hold the same label, both show as selected.
        val isSelected = selectedFilter.value == filter

        // The animated background colour: the accent when selected, a near-transparent white
        // otherwise.
        val bgColor by animateColorAsState(
            targetValue = if (isSelected) Color(0xFF7C4DFF) else Color.White.copy(alpha = 0.04f),
            animationSpec = tween(durationMillis = 250),
            label = "filter_bg"
        )
        val contentColor by animateColorAsState(
            targetValue = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
            animationSpec = tween(durationMillis = 250),
            label = "filter_content"
        )

        // Remembered per label, so the same click object is reused across recompositions while the
        // label stays the same.
        val onClick = remember(filter) { FilterChipSelect(filter, selectedFilter) }

        // The border uses the same 14 dp shape as the Surface, so outline and fill line up.
        Surface(
            modifier = Modifier
                .clickable(onClick = onClick)
                .border(
                    width = 1.dp,
                    color = if (isSelected) Color(0xFF7C4DFF).copy(alpha = 0.4f) else Color.White.copy(alpha = 0.05f),
                    shape = RoundedCornerShape(14.dp)
                ),
            shape = RoundedCornerShape(14.dp),
            color = bgColor
        ) {
            Box(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = filter,
                    color = contentColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.SemiBold
                )
            }
        }
    }
}
