/*
 * Callback that stores its wallpaper in the shared mutable state when invoked, replacing any
 * earlier long-pressed wallpaper.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.model.Wallpaper

private class LongPressedWallpaperSetter(
    private val wallpaper: Wallpaper,
    private val longPressedWallpaper: MutableState<Wallpaper?>
) : () -> Unit {
    override fun invoke() {
        longPressedWallpaper.value = wallpaper
    }
}
