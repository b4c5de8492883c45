/*
 * Turns a grid index into a key by applying key to items[index].
 */
package com.example.ui.screens

private class ExploreGridKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

/*
 * Looks up the item at index and returns what key gives for it.
 */
internal fun <T> ExploreGridKey(items: List<T>, key: (T) -> Any, index: Int): Any {
    return key(items[index])
}
