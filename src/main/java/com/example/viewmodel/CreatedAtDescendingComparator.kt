/*
 * Each argument is cast to WallpaperViewModel.Offer, so sorting a list that holds any other type
 * throws ClassCastException.
 */
package com.example.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders offers newest first by comparing createdAt in reverse.
class CreatedAtDescendingComparator<T> : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        return compareValues((p1 as WallpaperViewModel.Offer).createdAt, (p0 as WallpaperViewModel.Offer).createdAt)
    }
}
