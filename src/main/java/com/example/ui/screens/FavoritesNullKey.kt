/*
 * Ignores its argument and returns null for whatever item is passed.
 */
package com.example.ui.screens

// Default content type: every item gets none.
internal fun FavoritesNullKey(item: Any?): Nothing? {
    return null
}
