/*
 * Effect result that, on dispose, stores the grid's first visible item index and its scroll offset
 * under key in the view model's gridPositions, replacing any earlier pair for that key.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult

import com.example.viewmodel.WallpaperViewModel

class GridStateSaver(
    private val viewModel: WallpaperViewModel,
    private val key: String,
    private val state: LazyGridState,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.gridPositions[key] = state.firstVisibleItemIndex to state.firstVisibleItemScrollOffset
    }
}
