/*
 * Maps an index to whatever contentType returns for the wallpaper at that index.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class WallpaperItemsContentType(
    private val contentType: Function1<Wallpaper, Any?>,
    private val items: List<Wallpaper>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
