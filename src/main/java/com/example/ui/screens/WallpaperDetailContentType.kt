/*
 * Adapts a per-wallpaper content-type selector into a lookup by list index; a null type passes
 * through.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class WallpaperDetailContentType(
    private val contentType: (Wallpaper) -> Any?,
    private val items: List<Wallpaper>
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
