/*
 * Deletes one wallpaper, refreshes category counts, then calls onSuccess.
 */
package com.example.viewmodel

internal suspend fun runAdminDeleteWallpaper(model: WallpaperViewModel, id: String, onSuccess: () -> Unit) {
    model.repository.deleteWallpaper(id)
    model.updateCategoriesCount()
    onSuccess()
}
