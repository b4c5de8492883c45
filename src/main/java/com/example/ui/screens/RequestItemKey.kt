/*
 * Looks up the item at an index, then applies the key function.
 */
package com.example.ui.screens

class RequestItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
