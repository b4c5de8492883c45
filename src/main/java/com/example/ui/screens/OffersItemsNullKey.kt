/*
 * Key selector that maps every item to null, ignoring the item itself.
 */
package com.example.ui.screens

private object OffersItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
