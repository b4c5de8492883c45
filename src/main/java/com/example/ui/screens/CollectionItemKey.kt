/*
 * Turns a key lambda taking a wallpaper into an index-based one by looking up items[index].
 */
package com.example.ui.screens

internal class CollectionItemKey(
    private val key: (com.example.model.Wallpaper) -> Any,
    private val items: List<com.example.model.Wallpaper>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
