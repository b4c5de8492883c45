/*
 * Maps a list index to a key by applying key to that category.
 */
package com.example.ui.screens

import com.example.model.Category

class CategoryItemsKey(
    private val key: Function1<Category, Any>,
    private val items: List<Category>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
