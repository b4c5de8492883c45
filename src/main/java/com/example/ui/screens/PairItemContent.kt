/*
 * Renders one category row of a lazy list. It reads the (name, wallpapers) pair at the index,
 * builds a click action for it and passes both to CollectionCard.
 */
package com.example.ui.screens

/**
 * Item content for the categories list: one CollectionCard per (name, wallpapers) pair.
 */
internal class PairItemContent(
    private val items: List<Pair<String, List<com.example.data.remote.dto.Wallpaper>>>,
    private val viewModel: com.example.viewmodel.WallpaperViewModel,
    private val categoryName: String
) : @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val pair = items[index]
        val (collectionName, paginatedItems) = pair
        // The key is viewModel, categoryName and collectionName, so recompositions reuse the
        // cached action until one of them changes.
        val itemAction = androidx.compose.runtime.remember(viewModel, categoryName, collectionName) {
            categoryHeaderAction(viewModel, categoryName, collectionName)
        }

        CollectionCard(
            title = collectionName,
            wallpapers = paginatedItems,
            onClick = itemAction
        )
    }
}
