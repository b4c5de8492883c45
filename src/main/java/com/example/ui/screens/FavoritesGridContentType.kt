/*
 * Returns whatever contentType gives for the item at index, null included.
 */
package com.example.ui.screens

internal fun <T> FavoritesGridContentType(items: List<T>, contentType: (T) -> Any?, index: Int): Any? {
    return contentType(items[index])
}
