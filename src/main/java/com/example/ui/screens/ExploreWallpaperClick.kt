/*
 * Click handler that, when invoked, asks the view model to open the detail screen for one
 * wallpaper, passing the filtered list with it.
 */
package com.example.ui.screens

import com.example.model.Wallpaper
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class ExploreWallpaperClick(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper,
    private val filteredWallpapers: List<Wallpaper>
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateTo(Screen.WallpaperDetail(wallpaper, filteredWallpapers))
    }
}
