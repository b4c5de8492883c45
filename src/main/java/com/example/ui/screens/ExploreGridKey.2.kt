/*
 * Looks up the item at index and returns what key gives for it.
 */
package com.example.ui.screens

internal fun <T> ExploreGridKey(items: List<T>, key: (T) -> Any, index: Int): Any {
    return key(items[index])
}
