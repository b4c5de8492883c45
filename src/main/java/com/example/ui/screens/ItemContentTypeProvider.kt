/*
 * Gives every index a null content type after looking the item up.
 */
package com.example.ui.screens

class ItemContentTypeProvider(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
