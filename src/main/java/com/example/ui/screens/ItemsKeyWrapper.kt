/*
 * Turns an index into a key by applying key to items[index].
 */
package com.example.ui.screens

internal class ItemsKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
