/*
 * Turns a per-wallpaper content-type function into an index-based one by reading the wallpaper at
 * each grid position.
 */
package com.example.ui.screens

/**
 * Maps an index of the wallpaper grid to the content type of the wallpaper at that index.
 */
internal class GridContentType(
    private val contentType: (com.example.data.remote.dto.Wallpaper) -> Any?,
    private val items: List<com.example.data.remote.dto.Wallpaper>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
