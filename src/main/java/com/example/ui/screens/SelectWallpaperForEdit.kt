/*
 * Click action that stores the captured wallpaper in editTarget, marking it as the one to edit.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class SelectWallpaperForEdit(
    private val wp: Wallpaper,
    private val editTarget: MutableState<Wallpaper?>,
) : () -> Unit {
    override fun invoke() {
        editTarget.value = wp
    }
}
