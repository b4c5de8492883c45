/*
 * Turns a per-wallpaper grid span function into an index-based one by looking up the wallpaper at
 * each index. The span scope is passed through unchanged.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.example.model.Wallpaper

class FavoritesItemsSpan(
    private val span: Function2<LazyGridItemSpanScope, Wallpaper, GridItemSpan>,
    private val items: List<Wallpaper>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val item = items[index]
        return span(scope, item)
    }
}
