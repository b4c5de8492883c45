/*
 * Maps an index to whatever contentType returns for the category at that index.
 */
package com.example.ui.screens

import com.example.model.Category

class CategoryItemsContentType(
    private val contentType: Function1<Category, Any?>,
    private val items: List<Category>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
