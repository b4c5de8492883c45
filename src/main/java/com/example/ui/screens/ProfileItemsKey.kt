/*
 * Resolves a profile list index to the key of the item stored there.
 */
package com.example.ui.screens

class ProfileItemsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
