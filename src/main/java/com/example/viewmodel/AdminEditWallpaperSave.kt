/*
 * Saves an edited wallpaper through the repository's addWallpaper, then runs the success callback
 * on the main dispatcher.
 */
package com.example.viewmodel

import com.example.model.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminEditWallpaperSave(
    private val viewModel: WallpaperViewModel,
    private val updatedWp: Wallpaper,
    private val onSuccess: () -> Unit
) {
    suspend operator fun invoke() {
        viewModel.repository.addWallpaper(updatedWp)
        withContext(Dispatchers.Main) { onSuccess() }
    }
}
