/*
 * Click handler that asks the view model to open the detail screen for one wallpaper, along with
 * its list.
 */
package com.example.ui.screens

import com.example.model.Wallpaper
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class NavigateToWallpaperDetail(
    private val viewModel: WallpaperViewModel,
    private val wp: Wallpaper,
    private val list: List<Wallpaper>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.navigateTo(Screen.WallpaperDetail(wp, list))
    }
}
