/*
 * A callable object that opens the detail screen for one wallpaper, passing the favorites list as
 * it stands when invoked rather than when it was built.
 */
package com.example.ui.screens

import androidx.compose.runtime.State

import com.example.model.Wallpaper
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class FavoritesWallpaperOpen(
    private val viewModel: WallpaperViewModel,
    private val wp: Wallpaper,
    private val favorites: State<List<Wallpaper>>
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateTo(Screen.WallpaperDetail(wp, favorites.value))
    }
}
