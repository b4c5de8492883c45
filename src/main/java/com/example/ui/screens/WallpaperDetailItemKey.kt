/*
 * Adapts a per-wallpaper key selector into a key lookup by list index.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class WallpaperDetailItemKey(
    private val key: (Wallpaper) -> Any,
    private val items: List<Wallpaper>
) : (Int) -> Any {
    override fun invoke(itemIndex: Int): Any = key(items[itemIndex])
}
