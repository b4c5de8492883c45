/*
 * Gives category pairs a largest-first order by reading only the size of each pair's wallpaper
 * list.
 */
package com.example.ui.screens

import java.util.Comparator

/**
 * Sorts (name, wallpapers) pairs by the number of wallpapers, largest first.
 */
internal class CategorySizeComparator<T> : Comparator<T> {
    override fun compare(c1: T, c2: T): Int {
        // Compare c2's size against c1's size to produce descending order
        // (larger categories first).
        @Suppress("UNCHECKED_CAST")
        val p1 = c1 as Pair<String, List<com.example.data.remote.dto.Wallpaper>>
        @Suppress("UNCHECKED_CAST")
        val p2 = c2 as Pair<String, List<com.example.data.remote.dto.Wallpaper>>
        // Ties give 0. For sizes 3 and 5, 5.compareTo(3) is positive, so the 5-item pair sorts
        // first.
        return p2.second.size.compareTo(p1.second.size)
    }
}
