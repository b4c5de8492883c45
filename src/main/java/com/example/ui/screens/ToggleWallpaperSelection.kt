/*
 * Adds a wallpaper's id to a shared observable selection list if the id is absent, and removes it
 * if present.
 */
package com.example.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.model.Wallpaper

internal class ToggleWallpaperSelection(
    private val selectedIds: SnapshotStateList<String>,
    private val wallpaper: Wallpaper
) : () -> Unit {
    override fun invoke() {
        // Checking contains first means this action never adds an id that is already present.
        if (selectedIds.contains(wallpaper.id)) selectedIds.remove(wallpaper.id) else selectedIds.add(wallpaper.id)
    }
}
