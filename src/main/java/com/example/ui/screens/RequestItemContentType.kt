/*
 * Looks up the item at an index, then applies the content-type function.
 */
package com.example.ui.screens

class RequestItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
