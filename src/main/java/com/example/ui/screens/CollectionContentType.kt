/*
 * Maps a grid index to the content type the lambda picks for that wallpaper, which may be null.
 */
package com.example.ui.screens

internal class CollectionContentType(
    private val contentType: (com.example.model.Wallpaper) -> Any?,
    private val items: List<com.example.model.Wallpaper>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
