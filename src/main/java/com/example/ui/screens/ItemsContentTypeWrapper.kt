/*
 * Turns an index into a content type by applying contentType to items[index], which may be null.
 */
package com.example.ui.screens

internal class ItemsContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
