/*
 * Adapts a per-category key function into a lookup by index over a fixed list.
 */
package com.example.ui.screens

import com.example.model.Category

internal class CategoriesGridKey(
    private val items: List<Category>,
    private val key: (Category) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
