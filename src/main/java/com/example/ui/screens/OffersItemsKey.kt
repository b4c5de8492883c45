/*
 * Adapts an item-based key function to an index: it looks up items[index], then applies key.
 */
package com.example.ui.screens

private class OffersItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
