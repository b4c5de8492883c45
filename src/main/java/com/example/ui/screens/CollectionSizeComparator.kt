/*
 * Casts each item to a Pair whose second value is a List and compares sizes with b first, so
 * bigger lists sort earlier.
 */
package com.example.ui.screens

import kotlin.comparisons.compareValues

// Orders (name, wallpapers) pairs by list size, largest first.
class CollectionSizeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues(((b as Pair<*, *>).second as List<*>).size, ((a as Pair<*, *>).second as List<*>).size)
}
