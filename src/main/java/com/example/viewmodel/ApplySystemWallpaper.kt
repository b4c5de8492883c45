/*
 * Sets a wallpaper's image as the system wallpaper, using the edited path only for non-default
 * edits, then reports the outcome.
 */
package com.example.viewmodel

import android.app.Application

import com.example.model.Wallpaper
import com.example.work.WallpaperApplier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applySystemWallpaper(
    viewModel: WallpaperViewModel,
    edits: WallpaperApplier.EditOptions?,
    wallpaper: Wallpaper,
    type: Int,
) {
    val context = viewModel.getApplication<Application>()
    val success =
        if (edits != null && !edits.isDefault) {
            WallpaperApplier.applyEdited(context, wallpaper.imageUrl, type, edits)
        } else {
            WallpaperApplier.apply(context, wallpaper.imageUrl, type)
        }
    // The outcome is shown on Dispatchers.Main because it updates view-model state and shows a
    // toast.
    withContext(Dispatchers.Main) { showApplyResult(success, context, wallpaper, viewModel) }
}
