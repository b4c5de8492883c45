/*
 * Maps a list index to a key by applying key to that wallpaper.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class WallpaperItemsKey(
    private val key: Function1<Wallpaper, Any>,
    private val items: List<Wallpaper>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
