/*
 * Turns a grid index into a content type by applying contentType to items[index].
 */
package com.example.ui.screens

private class ExploreGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

/*
 * Returns whatever contentType gives for the item at index, null included.
 */
internal fun <T> ExploreGridContentType(items: List<T>, contentType: (T) -> Any?, index: Int): Any? {
    return contentType(items[index])
}
