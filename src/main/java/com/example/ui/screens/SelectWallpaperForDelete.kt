/*
 * Click action that stores only the captured wallpaper's id in deleteTargetId, not the wallpaper
 * object itself.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class SelectWallpaperForDelete(
    private val wp: Wallpaper,
    private val deleteTargetId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        deleteTargetId.value = wp.id
    }
}
