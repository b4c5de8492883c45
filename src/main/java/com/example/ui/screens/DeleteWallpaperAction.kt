/*
 * Stores only this wallpaper's id in the shared deleteTargetId state, replacing any earlier value,
 * so Compose readers recompose.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class DeleteWallpaperAction(
    private val wallpaper: Wallpaper,
    private val deleteTargetId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetId.value = wallpaper.id
    }
}
