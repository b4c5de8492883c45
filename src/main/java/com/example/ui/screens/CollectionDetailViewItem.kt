/*
 * Draws one cell of a lazy wallpaper grid. The cell takes its wallpaper from items by index and
 * shows its cropped thumbnail in a 270 dp rounded tile. Premium wallpapers also get a gold badge
 * in the top-right corner. Tapping the tile asks the view model to open the detail screen, passing
 * the wallpaper together with the separate list.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

/**
 * Because it is typed as a grid item lambda, an instance can be passed where item content is
 * expected. Note that items and list can differ: items is indexed for display, while only list
 * reaches the detail screen.
 */
internal class CollectionDetailViewItem(
    private val items: List<Wallpaper>,
    private val viewModel: WallpaperViewModel,
    private val list: List<Wallpaper>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, otherwise this throws IndexOutOfBoundsException.
        val wallpaper = items[index]
        // Opens the detail screen for the tapped wallpaper within this collection
        val onClick = remember(viewModel, wallpaper, list) {
            { viewModel.navigateTo(Screen.WallpaperDetail(wallpaper, list)) }
        }
        // clip comes before background and clickable so that both the dark fill and the touch
        // ripple follow the 20 dp corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(270.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF0C0C0F))
                .clickable(onClick = onClick),
        ) {
            // Crop fills the whole tile and trims any overflow, so thumbnails of any aspect ratio
            // keep the 270 dp height.
            UnifiedWallpaperImage(
                wallpaper.thumbnailUrl,
                Modifier.fillMaxSize(),
                wallpaper.title,
                ContentScale.Crop
            )

            if (wallpaper.isPremium) {
                // The outer 8 dp padding offsets the badge from the tile edges. The inner 6 dp
                // sits inside the translucent circle, so with the 14 dp icon the circle is 26 dp
                // across.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(6.dp),
                ) {
                    Icon(
                        Icons.Default.WorkspacePremium,
                        contentDescription = "Premium",
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFFFFD54F)
                    )
                }
            }
        }
    }
}
