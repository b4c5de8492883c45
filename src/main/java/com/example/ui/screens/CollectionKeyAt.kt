/*
 * Maps an index to key(items[index]); an index outside items throws.
 */
package com.example.ui.screens

class CollectionKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
