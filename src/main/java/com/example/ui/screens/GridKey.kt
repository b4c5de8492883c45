/*
 * Adapts a per-wallpaper key function into the index-based key lookup of a lazy grid.
 */
package com.example.ui.screens

/**
 * Maps an index of the wallpaper grid to the key of the wallpaper at that index.
 */
internal class GridKey(
    private val key: (com.example.data.remote.dto.Wallpaper) -> Any,
    private val items: List<com.example.data.remote.dto.Wallpaper>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
