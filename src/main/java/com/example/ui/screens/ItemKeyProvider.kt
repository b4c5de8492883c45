/*
 * Adapts a key function taking index and item into one taking only the index.
 */
package com.example.ui.screens

class ItemKeyProvider(private val key: (Int, Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
