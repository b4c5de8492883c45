/*
 * Turns an (index, item) key function into a lookup by index alone.
 */
package com.example.ui.screens

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
