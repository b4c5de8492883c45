/*
 * A category: its collections, largest first, as a row of cards, then its wallpapers, most
 * downloaded first. Collection detail shows the wallpapers of one collection of a category.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel

/**
 * Builds one category's wallpaper list from the view-model's wallpapers and derives its
 * collections from that list. Both go into one grid, whose scroll position is read from the
 * view-model's gridPositions under a key for each category, and is restored from there. A long
 * press stores the wallpaper in longPressed, and LongPressApply, drawn after the grid, turns that
 * into a dialog.
 */
@Composable
fun CategoryDetailView(model: WallpaperViewModel, categoryName: String) {
    val all by model.wallpapers.collectAsState()
    val items = remember(all, categoryName) {
        // Names are compared after trimming and ignoring case, so " nature" matches "Nature". For
        // "Trending", a wallpaper also qualifies through its isTrending flag, whatever its
        // category. Only the filtered list is ordered by WallpaperDownloadsComparator.
        all.filter { it.category.trim().equals(categoryName.trim(), ignoreCase = true) || (categoryName == "Trending" && it.isTrending) }
            .sortedWith(WallpaperDownloadsComparator())
    }
    val collections = remember(items) {
        // Wallpapers with a blank collection are left out. The rest are grouped by the exact
        // collection string, with no trimming or case folding. Each group keeps the order of
        // items, and the groups are ordered by CollectionSizeComparator. Every group built by
        // groupBy holds at least one wallpaper, which CollectionCard relies on when it reads the
        // first one.
        items.filter { it.collection.isNotBlank() }.groupBy { it.collection }.toList().sortedWith(CollectionSizeComparator())
    }
    // Always holds the newest items list, so callbacks made in an earlier composition read the
    // current list rather than the one they captured.
    val matches = rememberUpdatedState(items)
    // Null means no dialog. Setting a wallpaper here makes LongPressApply show its menu, and each
    // of the menu's actions sets it back to null.
    val longPressed = remember { mutableStateOf<Wallpaper?>(null) }
    val key = "category_$categoryName"
    // The saved pair is the first visible item index and its scroll offset. When nothing is saved
    // under this key, the grid starts at the top.
    val grid = rememberLazyGridState(model.gridPositions[key]?.first ?: 0, model.gridPositions[key]?.second ?: 0)
    // GridStateSaver's result serves as this effect's dispose handler. It runs when the screen
    // leaves composition or when the grid state object changes.
    DisposableEffect(grid) { GridStateSaver(model, key, grid) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        state = grid,
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        // maxLineSpan makes the header cover both columns, so it sits above the cards as one
        // full-width row and scrolls with them.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Column {
                Text(categoryName, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
                // Counts all of the category's matching wallpapers, including those in no
                // collection.
                Text("${items.size} wallpapers", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                if (collections.isNotEmpty()) {
                    GridHeaderLabel("COLLECTIONS", remember { mutableStateOf(Color.White) })
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each collection becomes a card in a horizontal row nested inside the
                        // header cell. The cards are built for each index from the sorted pairs
                        // and the category name.
                        items(collections.size) { i -> HeaderItem(collections, model, categoryName)(this, i) }
                    }
                }
            }
        }
        // The wallpapers follow the header as one-column cells. The key lambda reads the wallpaper
        // id, so ids must be unique within items, because lazy grid keys may not repeat.
        items(
            count = items.size,
            key = CollectionItemKey({ it.id }, items),
            span = CollectionItemSpan({ _, _ -> GridItemSpan(1) }, items),
            contentType = CollectionContentType({ null }, items),
        ) { i -> CategoryDetailGridItem(items, model, matches, longPressed)(this, i) }
    }
    // Composed after the grid so the dialog draws above it. It returns at once while longPressed
    // is null.
    LongPressApply(model, longPressed)
}

@Composable
internal fun CollectionCard(name: String, wallpapers: List<Wallpaper>, onClick: () -> Unit) {
    // A fixed 150 by 96 dp card. It is clipped before clickable, so the touch ripple follows the
    // rounded corners. The test tag carries the collection name.
    Box(Modifier.size(150.dp, 96.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick).testTag("collection_$name")) {
        // first() throws on an empty list, so callers must pass at least one wallpaper. The groups
        // built in CategoryDetailView always have at least one.
        UnifiedWallpaperImage(wallpapers.first().thumbnailUrl, Modifier.fillMaxSize(), name)
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color.Black.copy(alpha = 0.55f)).padding(8.dp)) {
            Text(name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text("${wallpapers.size} wallpapers", color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp)
        }
    }
}

/**
 * Here the collection name must match exactly. Under "Trending", every wallpaper of that
 * collection is shown, whatever its category or trending flag. The list keeps the order of the
 * view-model's wallpapers, with no sorting and no saved scroll position.
 */
@Composable
fun CollectionDetailView(model: WallpaperViewModel, categoryName: String, collectionName: String) {
    val all by model.wallpapers.collectAsState()
    val items = remember(all, categoryName, collectionName) {
        all.filter { it.collection == collectionName && (categoryName == "Trending" || it.category.trim().equals(categoryName.trim(), ignoreCase = true)) }
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            Text("$collectionName · $categoryName", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black, modifier = Modifier.height(32.dp))
        }
        items(
            count = items.size,
            key = CollectionItemKey({ it.id }, items),
            span = CollectionItemSpan({ _, _ -> GridItemSpan(1) }, items),
            contentType = CollectionContentType({ null }, items),
        ) { i -> CollectionDetailViewItem(items, model, items)(this, i) }
    }
}
