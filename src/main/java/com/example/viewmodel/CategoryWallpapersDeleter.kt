/*
 * Removes every wallpaper in a named category, dropping each from both wallpapers and favorites,
 * then notifies the caller on the main thread.
 */
package com.example.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class CategoryWallpapersDeleter(
    private val model: WallpaperViewModel,
    private val cleanName: String,
    private val onSuccess: () -> Unit
) {
    suspend fun run() {
        val allWalls = model.repository.allWallpapers.first()
        // Matching ignores case, so "Nature" also removes wallpapers tagged "nature".
        val matchedWalls = allWalls.filter { it.category.equals(cleanName, ignoreCase = true) }
        
        matchedWalls.forEach { wp ->
            model.repository.deleteWallpaper(wp.id)
            model.repository.removeFavorite(wp.id)
        }

        withContext(Dispatchers.Main) {
            onSuccess()
        }
    }
}
