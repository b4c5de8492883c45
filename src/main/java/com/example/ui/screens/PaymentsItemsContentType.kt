/*
 * Adapts an item-based content-type function to an index by applying contentType to items[index].
 */
package com.example.ui.screens

private class PaymentsItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
