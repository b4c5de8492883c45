/*
 * Each argument is cast to WallpaperViewModel.Offer, so sorting a list that holds any other type
 * throws ClassCastException.
 */
package com.example.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders offers newest first by comparing createdAt in reverse.
class CreatedAtDescendingComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o2 as WallpaperViewModel.Offer).createdAt, (o1 as WallpaperViewModel.Offer).createdAt)
    }
}
