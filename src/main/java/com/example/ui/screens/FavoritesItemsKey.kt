/*
 * Adapts a per-wallpaper key function to index-based lookup by reading the wallpaper at each list
 * index.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class FavoritesItemsKey(
    private val key: Function1<Wallpaper, Any>,
    private val items: List<Wallpaper>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
