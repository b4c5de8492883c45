/*
 * Turns a per-item key function into an index-based one by applying it to items[i].
 */
package com.example.ui.screens

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
