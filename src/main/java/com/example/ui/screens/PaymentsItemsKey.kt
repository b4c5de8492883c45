/*
 * Adapts an item-based key function to an index: it looks up items[index], then applies key.
 */
package com.example.ui.screens

private class PaymentsItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
