/*
 * Draws one filter chip in a lazy row, and a tap on it changes the selection that every chip
 * shares. Each chip works out its selected state by comparing its own string with selectedFilter,
 * so every chip that reads that state recomposes when it changes. Background and text colors then
 * animate over 250 ms toward their selected or idle targets. The chip body is drawn by
 * filterChipContent.
 */
package com.example.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Item content for the filter row: an animated, selectable chip per filter.
 */
internal class FilterItemContent(
    private val items: List<String>,
    private val selectedFilter: androidx.compose.runtime.MutableState<String>
) : @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val filter = items[index]
        // Equality is by string content, so two identical filter strings would both show as
        // selected.
        val isSelected = selectedFilter.value == filter
        // The label strings name these animations for Compose tooling and do not change how they
        // run.
        val bgColor by animateColorAsState(
            targetValue = if (isSelected) Color(0xFF7C4DFF) else Color.White.copy(alpha = 0.04f),
            animationSpec = tween(250),
            label = "filter_bg"
        )
        val textColor by animateColorAsState(
            targetValue = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
            animationSpec = tween(250),
            label = "filter_content"
        )
        // The key is only the filter, so the action is rebuilt when this slot shows a different
        // filter string.
        val itemAction = androidx.compose.runtime.remember(filter) {
            filterSelectAction(filter, selectedFilter)
        }

        // The border uses the same 14 dp rounded shape as the Surface, so the outline follows its
        // corners.
        Surface(
            modifier = Modifier
                .clickable(onClick = itemAction)
                .border(
                    width = 1.dp,
                    color = if (isSelected) Color(0xFF7C4DFF).copy(alpha = 0.4f) else Color.White.copy(alpha = 0.05f),
                    shape = RoundedCornerShape(14.dp)
                ),
            shape = RoundedCornerShape(14.dp),
            color = bgColor
        ) {
            // textColor is the animated value, so the label fades along with the background.
            filterChipContent(categoryName = filter, textColor = textColor)
        }
    }
}
