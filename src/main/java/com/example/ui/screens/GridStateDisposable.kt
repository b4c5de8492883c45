/*
 * On disposal of its effect, stores the grid's first visible index and scroll offset as a pair
 * under the key in the view model's map.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult

import com.example.viewmodel.WallpaperViewModel

internal class GridStateDisposable(
    val saverVm: WallpaperViewModel,
    val saveKey: String,
    val saveState: LazyGridState
) : DisposableEffectResult {
    // remember where they were when they leave this screen
    override fun dispose() {
        // A later dispose under the same key overwrites the earlier pair.
        saverVm.gridPositions[saveKey] = saveState.firstVisibleItemIndex to
            saveState.firstVisibleItemScrollOffset
    }
}
