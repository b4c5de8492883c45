/*
 * Draws one thumbnail card for each index of the related list, shaped as a composable index-based
 * lazy item lambda. It reads the wallpaper at that index from the list given at construction, so
 * the index must be within that list. The card's image comes from UnifiedWallpaperImage, and a
 * click hands a detail screen for that wallpaper to the view model's navigation.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.Screen

// Item content for the related wallpapers list; each card opens that wallpaper's detail screen
class WallpaperDetailItemContent(
    private val items: List<Wallpaper>,
    private val viewModel: com.example.viewmodel.WallpaperViewModel,
) : @androidx.compose.runtime.Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val r = items[index]
        // The card is fixed at 72 by 110 dp with a transparent container, so only the cropped
        // image shows within the 12 dp rounded shape.
        Card(
            modifier = Modifier
                .width(72.dp)
                .height(110.dp)
                .clickable { viewModel.navigateTo(Screen.WallpaperDetail(r)) },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            UnifiedWallpaperImage(
                r.imageUrl,
                Modifier.fillMaxSize(),
                r.title,
                ContentScale.Crop
            )
        }
    }
}
