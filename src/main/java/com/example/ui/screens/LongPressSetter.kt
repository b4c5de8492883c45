/*
 * Stores the given wallpaper in a shared mutable state when invoked, marking it as the
 * long-pressed one.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class LongPressSetter(
    private val wp: Wallpaper,
    private val longPressedWallpaper: MutableState<Wallpaper?>
): () -> Unit {
    override fun invoke() {
        longPressedWallpaper.value = wp
    }
}
