/*
 * Renders one wallpaper row: the index picks a wallpaper from items, which is shown through
 * WallpaperCardContent inside a full-width card with 12 dp rounded corners and cardBg as its
 * colour. Every other constructor value is passed through unchanged. So the colours, category
 * list, view model, context and the two dialog-target states are shared by every row built from
 * the same instance.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import android.content.Context
import com.example.model.Category
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

class WallpaperItemsContent(
    private val items: List<Wallpaper>,
    private val cardBg: Color,
    private val DEFAULT_CATEGORY_COVER: String,
    private val pinkGlow: Color,
    private val purpleGlow: Color,
    private val successColor: Color,
    private val categoriesState: State<List<Category>>,
    private val finalCategoryName: String,
    private val viewModel: WallpaperViewModel,
    private val context: Context,
    private val showEditWallpaperTargetState: MutableState<Wallpaper?>,
    private val showDeleteWallpaperTargetState: MutableState<Wallpaper?>
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // items[index] throws if index is outside 0 until items.size, so the index must come from
        // the same list given to the constructor.
        val wp = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = (cardBg))
        ) {
            // The edit and delete targets are passed as MutableState objects, not their values, so
            // a write made inside the card is seen by everyone holding that state; purpleGlow
            // arrives as PurpleAccent.
            WallpaperCardContent(
                wp = wp,
                DEFAULT_CATEGORY_COVER = (DEFAULT_CATEGORY_COVER),
                PinkGlow = (pinkGlow),
                PurpleAccent = (purpleGlow),
                SuccessColor = (successColor),
                cardBg = (cardBg),
                categoriesState = (categoriesState),
                finalCategoryName = (finalCategoryName),
                viewModel = (viewModel),
                context = (context),
                showEditWallpaperTargetState = (showEditWallpaperTargetState),
                showDeleteWallpaperTargetState = (showDeleteWallpaperTargetState)
            )
        }
    }
}
