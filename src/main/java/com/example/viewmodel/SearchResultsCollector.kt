/*
 * Reruns the view model's search filter with the current query and colour filter whenever a new
 * wallpaper list arrives.
 */
package com.example.viewmodel

import com.example.model.Wallpaper
import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultsCollector(
    private val model: WallpaperViewModel
) : FlowCollector<List<Wallpaper>> {

    override suspend fun emit(value: List<Wallpaper>) {
        model.filterSearchResults(model._searchQuery.value, model._selectedColorFilter.value)
    }
}
