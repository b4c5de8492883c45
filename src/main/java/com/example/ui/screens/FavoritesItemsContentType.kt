/*
 * Maps a list index to the content type computed for the wallpaper stored there.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class FavoritesItemsContentType(
    private val contentType: Function1<Wallpaper, Any?>,
    private val items: List<Wallpaper>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
