/*
 * Renders one wallpaper cell of a lazy grid. It takes the wallpaper at index, remembers two click
 * handlers built from it, and passes all three to WallpaperGridItem.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

@Composable
internal fun LazyGridItemScope.ExploreGridItem(
    items: List<Wallpaper>,
    index: Int,
    viewModel: WallpaperViewModel,
    filteredWallpapers: List<Wallpaper>
) {
    val wp = items[index]
    // Rebuilt when the filtered list changes, so the handler holds the list shown now.
    val wpClick = remember(viewModel, wp, filteredWallpapers) {
        ExploreWallpaperClick(viewModel, wp, filteredWallpapers)
    }
    // Filtering does not rebuild this handler, because it depends only on the view model and the
    // wallpaper.
    val wpLongClick = remember(viewModel, wp) { ExploreWallpaperSecondaryClick(viewModel, wp) }
    WallpaperGridItem(
        wp, wpClick, wpLongClick
    )
}
