/*
 * Favorites: the wallpapers the user has marked, from the local database, as a grid. A tap opens
 * one with the favourites as its list; the heart removes it.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel

/**
 * Shows the favourites from favoriteWallpapers in a two-column grid, or a centred message when
 * there are none.
 */
@Composable
fun FavoritesScreenView(model: WallpaperViewModel) {
    // Kept as a State rather than a delegated value, so the State object itself, not just a
    // snapshot, can be passed to each FavoritesGridItem.
    val favorites = model.favoriteWallpapers.collectAsState()
    // The snapshot for this composition. Both the empty check and the grid use it, so they agree
    // on one list.
    val items = favorites.value
    // With no favourites the grid is never composed. The early return leaves only the centred
    // message.
    if (items.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { Text("No favourites yet", color = Color.White.copy(alpha = 0.6f)) }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        // Cells are keyed through the id lambda, so repeated ids in the favourites would break the
        // grid's rule that keys are unique.
        items(
            count = items.size,
            key = FavoritesItemsKey({ it.id }, items),
            span = FavoritesItemsSpan({ _, _ -> GridItemSpan(1) }, items),
            contentType = FavoritesItemsContentType(FavoritesItemsDefaultKey, items),
        ) { i -> FavoritesGridItem(items, model, favorites)(this, i) }
    }
}

/**
 * A click calls toggleFavorite with the card's wallpaper. The grid itself changes only when
 * favoriteWallpapers emits a new list.
 */
internal class FavoriteToggleClick(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper,
    private val favorites: State<List<Wallpaper>>,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(wallpaper)
}

/** A wallpaper card; with onToggleFavorite it carries a heart that calls it. */
@Composable
internal fun WallpaperFeedItem(wallpaper: Wallpaper, onClick: () -> Unit = {}, onToggleFavorite: (() -> Unit)? = null) {
    // The whole card is clickable. The heart, drawn after the image, sits on top and takes its own
    // taps.
    Box(Modifier.fillMaxWidth().height(240.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick)) {
        UnifiedWallpaperImage(wallpaper.thumbnailUrl, Modifier.fillMaxSize(), wallpaper.title)
        // The default null draws no heart, so the card then only opens on a tap.
        if (onToggleFavorite != null) {
            // The test tag includes the wallpaper id, so a test can reach the heart of one card.
            IconButton(onClick = onToggleFavorite, modifier = Modifier.align(Alignment.TopEnd).testTag("unfavorite_${wallpaper.id}")) {
                Icon(Icons.Filled.Favorite, contentDescription = "Remove from favourites", tint = Color(0xFFFF4081))
            }
        }
        // The badge sits top-left here because the heart holds top-right. WallpaperGridItem puts
        // the badge top-right.
        if (wallpaper.isPremium) PremiumBadge(Modifier.align(Alignment.TopStart).padding(8.dp))
    }
}
