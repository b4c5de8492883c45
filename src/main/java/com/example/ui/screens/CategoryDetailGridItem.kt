/*
 * Renders one wallpaper from a list as a clickable card in a lazy grid cell. The class is itself
 * the grid's item content lambda: the grid calls invoke with a cell index, and invoke looks up the
 * wallpaper. It also builds tap and long-press handlers from the shared view model,
 * filteredMatches and longPressedWallpaper state, then draws the card around
 * categoryDetailCardContent.
 */
package com.example.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

// Grid cell showing one wallpaper card in the category detail view.
class CategoryDetailGridItem(
    private val items: List<Wallpaper>,
    private val viewModel: WallpaperViewModel,
    private val filteredMatches: State<List<Wallpaper>>,
    private val longPressedWallpaper: MutableState<Wallpaper?>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        val wp = items[index]
        // Keyed only on wp, so the handler is rebuilt when the wallpaper at this index changes.
        val onLongClick = remember(wp) { LongPressSetter(wp, longPressedWallpaper) }
        val onClick = remember(viewModel, wp, filteredMatches) { NavigateToDetail(viewModel, wp, filteredMatches) }
        
        // Shadow, border and card shape share the 20dp rounded shape so their outlines line up.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp)
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = onLongClick
                )
                .shadow(4.dp, RoundedCornerShape(20.dp))
                .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF0C0C0F))
        ) {
            WallpaperCardContent(wp, viewModel)(this)
        }
    }
}
