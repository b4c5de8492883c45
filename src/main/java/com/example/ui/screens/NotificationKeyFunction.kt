/*
 * Adapts a per-item key function to an index lookup over items.
 */
package com.example.ui.screens

class NotificationKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
