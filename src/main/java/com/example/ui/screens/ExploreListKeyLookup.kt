/*
 * Maps a list index to its item's key through the given key function; an out-of-range index
 * throws.
 */
package com.example.ui.screens

private class ExploreListKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
