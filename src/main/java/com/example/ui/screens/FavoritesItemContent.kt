/*
 * Builds the favorites grid cell content. Each index draws its wallpaper as a feed item, and
 * clicking that item selects the wallpaper in the view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

fun favoritesItemContent(
    items: List<Wallpaper>,
    viewModel: WallpaperViewModel,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val w = items[index]
    // The click handler is kept across recompositions while the view model and wallpaper stay the same.
    val onClick = remember(viewModel, w) { { viewModel.selectWallpaper(w) } }
    WallpaperFeedItem(wallpaper = w, onClick = onClick)
}
