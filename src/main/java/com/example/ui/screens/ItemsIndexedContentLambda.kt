/*
 * Reads the item at the given index, then always returns null.
 */
package com.example.ui.screens

class ItemsIndexedContentLambda(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
