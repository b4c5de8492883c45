/*
 * Turns an item-based key function into an index-based one via items[index].
 */
package com.example.ui.screens

// Maps a grid index to the key of the item at that index.
class CollectionDetailItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
