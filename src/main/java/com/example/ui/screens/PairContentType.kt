/*
 * Turns a per-pair content-type function into an index-based one by reading the pair at each
 * position.
 */
package com.example.ui.screens

/**
 * Maps an index of the categories list to the content type of the item at that index.
 */
internal class PairContentType(
    private val contentType: (Pair<String, List<com.example.data.remote.dto.Wallpaper>>) -> Any?,
    private val items: List<Pair<String, List<com.example.data.remote.dto.Wallpaper>>>
) : (Int) -> Any? {
    /**
     * The result may be null, as PairKeyDefault returns.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
