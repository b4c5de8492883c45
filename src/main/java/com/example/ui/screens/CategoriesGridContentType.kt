/*
 * Maps a grid index to its category's content type through the supplied contentType function.
 */
package com.example.ui.screens

import com.example.model.Category

internal class CategoriesGridContentType(
    private val items: List<Category>,
    private val contentType: (Category) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
