/*
 * Explore: a search field, colour swatches and category chips over a grid of the matching
 * wallpapers. Text and colour go through the view-model's filterSearchResults; a chip narrows the
 * results to one category. A tap opens the wallpaper with the results it was found among, and a
 * long press adds or removes it from the favourites.
 */
package com.example.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel

/** The swatches: a name and the hex code that wallpapers' colorHex is matched against. */
private val ExploreColors = listOf(
    "Violet" to "#6C63FF", "Teal" to "#009688", "Amber" to "#FFB300",
    "Crimson" to "#DC143C", "Navy" to "#1A237E", "White" to "#FFFFFF",
)

@Composable
fun ExploreScreen(model: WallpaperViewModel) {
    val query by model._searchQuery.collectAsState()
    val colorFilter = model._selectedColorFilter.collectAsState()
    val results by model.searchResults.collectAsState()
    val categories by model.categories.collectAsState()
    val selectedFilter = remember { mutableStateOf("All") }

    val filters = remember(categories) { listOf("All") + categories.map { it.name } }
    val shown = remember(results, selectedFilter.value) {
        // Trending is built from the flag, not a stored category, as on the Categories tab.
        results.filter { selectedFilter.value == "All" || it.category == selectedFilter.value || (selectedFilter.value == "Trending" && it.isTrending) }
    }
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        OutlinedTextField(
            value = query,
            onValueChange = { model.filterSearchResults(it, colorFilter.value) },
            placeholder = { Text("Search wallpapers") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("explore_query"),
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(ExploreColors.size, key = { ExploreColors[it].second }) { i -> ExploreColorItem(ExploreColors, i, model, colorFilter) }
        }
        LazyRow(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(filters.size) { i -> FilterItem(filters, selectedFilter)(this, i) }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxSize().testTag("explore_grid"),
        ) {
            items(
                count = shown.size,
                key = { ExploreGridKey(shown, { it.id }, it) },
                span = { ExploreGridSpan(shown, { _, _ -> GridItemSpan(1) }, it) },
                contentType = { ExploreGridContentType(shown, ::ExploreGridNullKey, it) },
            ) { i -> ExploreGridItem(shown, i, model, shown) }
        }
    }
}

/** A swatch tap picks its colour, or clears the filter when it is already the picked one. */
internal class ExploreColorClick(
    private val isSelected: Boolean,
    private val viewModel: WallpaperViewModel,
    private val hexCode: String,
) : () -> Unit {
    override fun invoke() = viewModel.filterSearchResults(viewModel._searchQuery.value, if (isSelected) null else hexCode)
}

internal class ExploreWallpaperSecondaryClick(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(wallpaper)
}

/** One result cell: the thumbnail, named by the title, with the premium badge when it has one. */
@Composable
internal fun WallpaperGridItem(wallpaper: Wallpaper, onClick: () -> Unit, onLongClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().height(240.dp).clip(RoundedCornerShape(16.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
    ) {
        UnifiedWallpaperImage(wallpaper.thumbnailUrl, Modifier.fillMaxSize(), wallpaper.title)
        if (wallpaper.isPremium) PremiumBadge(Modifier.align(Alignment.TopEnd).padding(8.dp))
    }
}
