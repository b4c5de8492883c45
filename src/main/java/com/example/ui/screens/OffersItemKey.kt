/*
 * Adapts an item-based key function to index lookup over the list.
 */
package com.example.ui.screens

private class OffersItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
