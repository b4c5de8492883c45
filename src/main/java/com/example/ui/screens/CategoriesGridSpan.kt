/*
 * Adapts a per-category span function to the (scope, index) form a lazy grid span callback takes,
 * finding the category by index.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.example.model.Category

internal class CategoriesGridSpan(
    private val items: List<Category>,
    private val span: LazyGridItemSpanScope.(Category) -> GridItemSpan
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Runs span as an extension on the given scope; an out-of-range index throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
