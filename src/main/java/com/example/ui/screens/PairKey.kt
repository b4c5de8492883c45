/*
 * Adapts a per-pair key function into an index-based lookup over a fixed list of pairs.
 */
package com.example.ui.screens

/**
 * Maps an index of the categories list to the key of the item at that index.
 */
internal class PairKey(
    private val key: (Pair<String, List<com.example.data.remote.dto.Wallpaper>>) -> Any,
    private val items: List<Pair<String, List<com.example.data.remote.dto.Wallpaper>>>
) : (Int) -> Any? {
    /**
     * An out-of-range index throws from the list lookup.
     */
    override fun invoke(index: Int) = key(items[index])
}
