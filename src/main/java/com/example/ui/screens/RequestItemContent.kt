/*
 * Renders one lazy-list row for a wallpaper request. It looks up the item by index and wraps it in
 * a rounded card over cardBg. It then passes the card body to RequestCardContent, with the accent
 * colors, the view model, and the shared busy flag and message holders.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

class RequestItemContent(
    private val items: List<Any?>,
    private val cardBg: Color,
    private val successColor: Color,
    private val pinkGlow: Color,
    private val purpleGlow: Color,
    private val viewModel: WallpaperViewModel,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Unchecked cast: every entry in items must be a WallpaperRequest, or this throws
        // ClassCastException.
        val request = items[i] as WallpaperRequest

        // The card has 16 dp rounded corners and a 1 dp white border at 5% opacity.
        Card(
            colors = CardDefaults.cardColors(containerColor = cardBg),
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(
                1.dp,
                Color.White.copy(alpha = 0.05f)
            )
        ) {
            // Builds the card body and invokes it at once, with the Card's ColumnScope as
            // receiver.
            with(RequestCardContent(
                request,
                successColor,
                pinkGlow,
                purpleGlow,
                viewModel,
                isUpdatingStatus,
                actionMessage,
            )) { invoke() }
        }
    }
}
