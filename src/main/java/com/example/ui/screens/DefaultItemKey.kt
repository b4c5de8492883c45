/*
 * Singleton function that ignores its argument and returns null for any item.
 */
package com.example.ui.screens

// Default lazy-list content type: none for every item.
object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
