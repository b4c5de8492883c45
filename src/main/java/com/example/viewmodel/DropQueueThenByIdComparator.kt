/*
 * Wraps another comparator and settles its ties by comparing wallpaper ids, keeping the ordering
 * deterministic.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

internal class DropQueueThenByIdComparator(
    private val primary: Comparator<Wallpaper>
) : Comparator<Wallpaper> {
    override fun compare(a: Wallpaper, b: Wallpaper): Int {
        val c = primary.compare(a, b)
        if (c != 0) return c
        return a.id.compareTo(b.id)
    }
}
