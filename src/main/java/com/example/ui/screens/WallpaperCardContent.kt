/*
 * Draws one wallpaper card as layers in a Box that fills the card: the cropped thumbnail, a
 * darkening gradient, premium markers for premium wallpapers, and the category and title at the
 * bottom. Box paints its children in call order, so each later layer sits on top of the earlier
 * ones. The gradient stays fully transparent down to 100 pixels from the top and reaches 85% black
 * at the bottom edge. The image takes no click of its own, so a tap reaches the card that holds it
 * and opens the detail with that card's list.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel

internal class WallpaperCardContent(
    private val wp: Wallpaper,
    private val viewModel: WallpaperViewModel
): @Composable (ColumnScope) -> Unit {
    /**
     * The ColumnScope receiver is not used here; the Box sizes itself with fillMaxSize against the
     * card's bounds instead.
     */
    @Composable
    override fun invoke(scope: ColumnScope): Unit = Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Edge-to-edge image background
        UnifiedWallpaperImage(
            url = wp.thumbnailUrl,
            modifier = Modifier.fillMaxSize(),
            contentDescription = wp.title,
            contentScale = ContentScale.Crop
        )

        // Gradient overlay darkening the bottom so the text stays readable
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f)), startY = 100f))
        )

        // Lock chip top-left if premium
        if (wp.isPremium) {
            // Padding comes before size, so the 28dp circle and its border sit inside a 10dp
            // margin, and the chip takes 48dp from the corner.
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .size(28.dp)
                    .background(Color.Black.copy(alpha = 0.65f), CircleShape)
                    .border(1.dp, Color(0xFF7C4DFF).copy(alpha = 0.4f), CircleShape)
                    .align(Alignment.TopStart),
                contentAlignment = Alignment.Center
            ) {
                // The 12dp gold icon is centred in the 28dp circle by the parent's
                // contentAlignment.
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = "Premium Lock",
                    modifier = Modifier.size(12.dp),
                    tint = Color(0xFFFFD700)
                )
            }

            // Shown only for premium wallpapers, in the corner opposite the lock chip; here
            // alignment is applied before the 10dp padding.
            PremiumBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
            )
        }

        // Category and title stacked over the image bottom
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The category is upper-cased for display only; the wallpaper's own value is not
            // changed.
            Text(
                text = wp.category.uppercase(),
                color = Color(0xFF7C4DFF),
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Long titles are cut to one line with an ellipsis, so the text block keeps a fixed
            // height over the image.
            Text(
                text = wp.title,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
