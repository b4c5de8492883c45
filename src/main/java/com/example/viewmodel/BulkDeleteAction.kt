/*
 * Deletes each listed wallpaper through the admin path with no-op callbacks, then refreshes
 * category counts and shows a toast.
 */
package com.example.viewmodel

import android.widget.Toast

internal fun BulkDeleteAction(
    ids: List<String>,
    model: WallpaperViewModel
) {
    ids.forEach { id ->
        model.adminDeleteWallpaper(id, {}, {})
    }
    model.updateCategoriesCount()
    Toast.makeText(
        model.getApplication(),
        "Bulk deleted ${ids.size} items successfully",
        Toast.LENGTH_SHORT
    ).show()
}
