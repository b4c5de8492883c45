/*
 * Callback that reports a failed image load to the view model, identifying the captured wallpaper
 * only by its id.
 */
package com.example.ui.screens

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

internal class MarkImageLoadFailed(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper
) : () -> Unit {
    override fun invoke() {
        viewModel.markImageLoadFailed(wallpaper.id)
    }
}
