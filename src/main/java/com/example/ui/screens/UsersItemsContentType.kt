/*
 * Adapts an item-based content-type function to an index by applying it to items[index].
 */
package com.example.ui.screens

private class UsersItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
