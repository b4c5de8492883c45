/*
 * Returns a remembered callback that opens the collection detail screen for categoryName and name,
 * rebuilt only when an input changes.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

@Composable
internal fun NavigateToCollectionAction(viewModel: WallpaperViewModel, categoryName: String, name: String): () -> Unit = remember(viewModel, categoryName, name) {
    {
        viewModel.navigateTo(Screen.CollectionDetail(categoryName, name))
    }
}
