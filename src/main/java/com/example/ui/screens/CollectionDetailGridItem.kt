/*
 * Draws one cell of a collection's wallpaper grid. The wallpaper at the given index fills a
 * 270dp-high rounded box with its cropped thumbnail, and a tap anywhere opens its detail screen
 * through CollectionWallpaperOpen. Premium wallpapers also get a small badge in the top-right
 * corner. Unlike the category cell, it has no long press and no shadow or border.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.viewmodel.WallpaperViewModel

class CollectionDetailGridItem(
    private val items: List<com.example.model.Wallpaper>,
    private val viewModel: WallpaperViewModel
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemScope, index: Int) {
        val wallpaper = items[index]
        // clip comes before background and clickable, so both the fill and the touch ripple follow
        // the 20dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(270.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF0C0C0F))
                .clickable(onClick = CollectionWallpaperOpen(viewModel, wallpaper)),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so it sits beneath the badge, and Crop fills the box while keeping the
            // aspect ratio, trimming whatever overflows.
            com.example.ui.components.UnifiedWallpaperImage(
                url = wallpaper.thumbnailUrl,
                modifier = Modifier.fillMaxSize(),
                contentDescription = wallpaper.title,
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )
            
            if (wallpaper.isPremium) {
                // The first padding sets the badge 8dp in from the corner, and the padding after
                // background leaves a 6dp dark ring around the 14dp icon, so the circle is 26dp
                // across.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.55f)) 
                        .padding(6.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.WorkspacePremium,
                        contentDescription = "Premium",
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFFFFD54F)
                    )
                }
            }
        }
    }
}
