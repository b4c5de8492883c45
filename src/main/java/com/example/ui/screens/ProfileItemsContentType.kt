/*
 * Resolves a profile list index to the content type of the item stored there.
 */
package com.example.ui.screens

class ProfileItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
