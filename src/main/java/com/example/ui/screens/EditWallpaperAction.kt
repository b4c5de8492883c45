/*
 * Sets the shared editTarget state to this wallpaper, replacing any earlier target, so Compose
 * readers of it recompose.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class EditWallpaperAction(
    private val wallpaper: Wallpaper,
    private val editTarget: MutableState<Wallpaper?>
) : () -> Unit {
    override fun invoke() {
        editTarget.value = wallpaper
    }
}
