/*
 * Turns a per-item content-type function into a lookup by index, and passes null results through.
 */
package com.example.ui.screens

class ItemContentTypeLookup(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
