/*
 * Maps a grid index to its item's key through the given key function.
 */
package com.example.ui.screens

private class ExploreGridKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
