/*
 * Click callback that asks the view model to open the detail screen for one wallpaper. It passes
 * the filtered list as it stands when clicked, not when the callback was built.
 */
package com.example.ui.screens

import androidx.compose.runtime.State
import com.example.model.Wallpaper
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class NavigateToDetail(
    private val viewModel: WallpaperViewModel,
    private val wp: Wallpaper,
    private val filteredMatches: State<List<Wallpaper>>
): () -> Unit {
    override fun invoke(): Unit = viewModel.navigateTo(
        Screen.WallpaperDetail(
            wp,
            filteredMatches.value
        )
    )
}
