/*
 * Categories: every category, Trending first, as a two-column grid of cards; a tap opens it.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.viewmodel.WallpaperViewModel

/**
 * Shows every category from the view-model's categories flow as one cell in a two-column grid. The
 * grid recomposes each time that flow emits a new list, and an empty list leaves the grid empty.
 */
@Composable
fun CategoriesScreenView(model: WallpaperViewModel) {
    val categories by model.categories.collectAsState()
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        // Each per-index helper gets the current categories list. The key helper is given a lambda
        // that reads a category's name, so two categories with the same name would break the
        // grid's rule that keys are unique. The span helper gives every cell one column, so with
        // two fixed columns two cards share each row.
        items(
            count = categories.size,
            key = CategoriesGridKey(categories) { it.name },
            span = CategoriesGridSpan(categories) { GridItemSpan(1) },
            contentType = CategoriesGridContentType(categories, CategoriesGridNullKey),
        ) { i -> with(CategoriesGridItemContent(categories, model)) { invoke(i) } }
    }
}
