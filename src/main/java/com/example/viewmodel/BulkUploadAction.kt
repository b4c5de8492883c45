/*
 * Adds each wallpaper to the repository one at a time, then refreshes category counts and reports
 * the number added in a short toast.
 */
package com.example.viewmodel

import android.widget.Toast
import com.example.model.Wallpaper

internal class BulkUploadAction(
    private val wallpapersList: List<Wallpaper>,
    private val model: WallpaperViewModel
) {
    suspend fun run() {
        wallpapersList.forEach { wp ->
            model.repository.addWallpaper(wp)
        }
        model.updateCategoriesCount()
        Toast.makeText(
            model.getApplication(),
            "Bulk uploaded ${wallpapersList.size} items",
            Toast.LENGTH_SHORT
        ).show()
    }
}
