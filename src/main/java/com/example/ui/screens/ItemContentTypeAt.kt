/*
 * Index-to-content-type adapter: applies contentType to items[i], and an out-of-range index
 * throws.
 */
package com.example.ui.screens

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
