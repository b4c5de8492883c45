/*
 * Draws one wallpaper of a lazy grid by position and hands the view model, that wallpaper and the
 * favorites state to FavoriteToggleClick when toggled.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

class FavoritesGridItem(
    internal val items: List<Wallpaper>,
    internal val viewModel: WallpaperViewModel,
    internal val favorites: State<List<Wallpaper>>
)

@Composable
internal operator fun FavoritesGridItem.invoke(scope: LazyGridItemScope, index: Int) {
    /**
     * index must lie within items, or the lookup throws.
     */
    val wp = items[index]
    WallpaperFeedItem(wp, onClick = FavoritesWallpaperOpen(viewModel, wp, favorites), onToggleFavorite = FavoriteToggleClick(viewModel, wp, favorites))
}
