/*
 * Draws one wallpaper thumbnail in a lazy list. The item at the given index becomes a fixed-size
 * card whose image fills it and is cropped to fit. Tapping the card asks the view model to
 * navigate to that wallpaper's detail screen. The list and view model are captured at construction
 * and read again on each call.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class WallpaperItemContent(
    private val items: List<Wallpaper>,
    private val viewModel: WallpaperViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws when index is outside the list, so callers must pass an index below
        // items.size; scope is not used.
        val wallpaper = items[index]
        // 72 by 110 dp with a transparent container, so only the cropped image inside the 12 dp
        // rounded corners shows.
        Card(
            modifier = Modifier
                .width(72.dp)
                .height(110.dp)
                .clickable { viewModel.navigateTo(Screen.WallpaperDetail(wallpaper)) },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            UnifiedWallpaperImage(
                url = wallpaper.imageUrl,
                modifier = Modifier.fillMaxSize(),
                contentDescription = wallpaper.title,
                contentScale = ContentScale.Crop
            )
        }
    }
}
