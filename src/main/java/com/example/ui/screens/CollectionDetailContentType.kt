/*
 * Index-based adapter over an item-based content type function; a null result passes through.
 */
package com.example.ui.screens

// Maps a grid index to the content type of the item at that index.
class CollectionDetailContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
