/*
 * Looks up display strings by key, always passing the English locale and ignoring the view model
 * argument.
 */
package com.example.ui.components

import androidx.compose.runtime.Composable
import com.example.viewmodel.WallpaperViewModel

@Composable
fun t(key: String, viewModel: WallpaperViewModel): String {
    return LocaleManager.string(key, "English")
}
