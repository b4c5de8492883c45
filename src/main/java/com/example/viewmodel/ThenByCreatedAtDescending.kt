/*
 * Wraps another offer comparator and breaks its ties by newest createdAt first.
 */
package com.example.viewmodel

import java.util.Comparator

internal class ThenByCreatedAtDescending(private val then: Comparator<WallpaperViewModel.Offer>) :
    Comparator<WallpaperViewModel.Offer> {
    override fun compare(a: WallpaperViewModel.Offer, b: WallpaperViewModel.Offer): Int {
        val primary = then.compare(a, b)
        if (primary != 0) return primary
        // Swapped arguments give descending order, so createdAt 5 sorts before 3.
        return compareValues(b.createdAt, a.createdAt)
    }
}
