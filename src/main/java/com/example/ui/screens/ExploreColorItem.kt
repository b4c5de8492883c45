/*
 * Draws one round color swatch for a list row and marks it selected when its hex code equals the
 * current filter value. Selection thickens and recolors the border and adds a check icon, and one
 * remembered handler makes the whole circle clickable.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.viewmodel.WallpaperViewModel

@Composable
internal fun LazyItemScope.ExploreColorItem(items: List<Pair<String, String>>, index: Int, viewModel: WallpaperViewModel, selectedColorFilter: State<String?>) {
    val (_, hexCode) = items[index]
    // Reading the State here recomposes the swatch when the filter changes, and a null filter
    // selects none.
    val isSelected = selectedColorFilter.value == hexCode
    
    // Keyed on all three inputs, so the handler is rebuilt when the selection flips but not on
    // every recomposition.
    val click = remember(isSelected, viewModel, hexCode) { ExploreColorClick(isSelected, viewModel, hexCode) }

    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(Color(android.graphics.Color.parseColor(hexCode)))
            .border(
                width = if (isSelected) 3.dp else 1.dp,
                color = if (isSelected) Color(0xFF64B5F6) else Color.White.copy(alpha = 0.1f),
                shape = CircleShape
            )
            .clickable(onClick = click),
        contentAlignment = Alignment.Center
    ) {
        if (isSelected) {
            // The tint is black only for the exact string "#FFFFFF", so "#ffffff" still gets
            // white.
            Icon(
                Icons.Default.Check,
                contentDescription = "Selected",
                modifier = Modifier.size(16.dp),
                tint = if (hexCode == "#FFFFFF") Color.Black else Color.White
            )
        }
    }
}
