/*
 * Adapts a span lambda taking a wallpaper into the index-based form the lazy grid calls, passing
 * the grid's span scope through unchanged.
 */
package com.example.ui.screens

internal class CollectionItemSpan(
    private val span: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, com.example.model.Wallpaper) -> androidx.compose.foundation.lazy.grid.GridItemSpan,
    private val items: List<com.example.model.Wallpaper>
) : Function2<androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Int, androidx.compose.foundation.lazy.grid.GridItemSpan> {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, index: Int): androidx.compose.foundation.lazy.grid.GridItemSpan {
        return span(scope, items[index])
    }
}
