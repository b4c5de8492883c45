/*
 * Shows one wallpaper of a list as a rounded card inside a lazy list row. The class holds the
 * list, colours, view model and a shared status holder, and its composable invoke picks the
 * wallpaper by index and hands it to PremiumWallpapersCardContent to draw the card body.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

class PremiumWallpapersItem(private val items:List<Wallpaper>,private val cardBg: Color,private val purpleGlow: Color,private val viewModel: WallpaperViewModel,private val actionStateStatusDelegate: MutableState<String?>){
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this access throws IndexOutOfBoundsException.
        val wallpaper = items[index]
        // Local premium flag, reset whenever the wallpaper changes
        val premiumState = remember(wallpaper) { mutableStateOf(wallpaper.isPremium) }

        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = cardBg
            )
        ) {
            // Every card built by one instance gets the same actionStateStatusDelegate, so all
            // rows share a single status value.
            PremiumWallpapersCardContent(wallpaper,purpleGlow,premiumState,viewModel,actionStateStatusDelegate)
        }
    }
}
