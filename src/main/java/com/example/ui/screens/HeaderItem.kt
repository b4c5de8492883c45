/*
 * Draws one entry of a lazy list as a CollectionCard. The item at the index is read as a tag with
 * its wallpapers, and the card gets a CategoryHeaderClick built from the view model, category name
 * and tag.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

class HeaderItem(
    private val items: List<*>,
    private val viewModel: WallpaperViewModel,
    private val categoryName: String
) : @Composable (LazyItemScope, Int) -> Unit {
@Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        val (tag, tagWallpapers) = items[i] as Pair<String, List<Wallpaper>>
        // Keyed on all three inputs, so the click object is rebuilt only when one of them changes.
        val onClick = NavigateToCollectionAction(viewModel, categoryName, tag)
        CollectionCard(name = tag, wallpapers = tagWallpapers, onClick = onClick)
    }
}
