/*
 * Passing b before a to compareValues reverses ascending createdAt order, so larger values come
 * first.
 */
package com.example.viewmodel

// Sorts offers newest first
internal class OfferCreatedDescendingComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = 
        compareValues((b as WallpaperViewModel.Offer).createdAt, (a as WallpaperViewModel.Offer).createdAt)
}
