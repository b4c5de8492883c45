/*
 * Builds one lazy-list row per index: it takes the wallpaper at that position, wraps it in a
 * rounded card filled with cardBackground, and draws WallpaperListItemContent inside. The
 * selection list and the edit and delete states pass through unchanged, so every row reads and
 * writes the same instances.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.model.Wallpaper

class WallpaperItem(
    private val items: List<Wallpaper>,
    private val cardBackground: Color,
    private val selectedIds: SnapshotStateList<String>,
    private val purpleGlow: Color,
    private val editTarget: MutableState<Wallpaper?>,
    private val deleteTargetId: MutableState<String?>,
    private val pinkGlow: Color
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // List indexing throws IndexOutOfBoundsException if index falls outside items.
        val wallpaper = items[index]
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = cardBackground
            )
        ) {
            // A new content object is built on each composition and invoked with the card's
            // ColumnScope as its receiver.
            WallpaperListItemContent(
                wallpaper = wallpaper,
                selectedIds = selectedIds,
                purpleGlow = purpleGlow,
                editTarget = editTarget,
                deleteTargetId = deleteTargetId,
                pinkGlow = pinkGlow,
            )(this)
        }
    }
}
