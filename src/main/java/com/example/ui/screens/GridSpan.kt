/*
 * Adapts a per-wallpaper span function, declared with LazyGridItemSpanScope as its receiver, into
 * an index-based one.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Maps an index of the wallpaper grid to the span of the wallpaper at that index.
 */
internal class GridSpan(
    private val span: LazyGridItemSpanScope.(com.example.data.remote.dto.Wallpaper) -> GridItemSpan,
    private val items: List<com.example.data.remote.dto.Wallpaper>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope argument becomes the receiver, so the span function can read grid values such as
     * maxLineSpan.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
