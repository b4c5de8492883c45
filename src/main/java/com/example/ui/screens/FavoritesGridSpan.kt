/*
 * Looks up the item at index and passes it to span along with this scope, returning the width span
 * gives. An index outside the list throws.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal fun <T> LazyGridItemSpanScope.FavoritesGridSpan(items: List<T>, span: (LazyGridItemSpanScope, T) -> GridItemSpan, index: Int): GridItemSpan {
    return span(this, items[index])
}
