/*
 * A click handler that opens one wallpaper's detail screen by asking the view model to navigate to
 * Screen.WallpaperDetail.
 */
package com.example.ui.screens

import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class CollectionWallpaperOpen(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: com.example.model.Wallpaper
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateTo(Screen.WallpaperDetail(wallpaper))
    }
}
