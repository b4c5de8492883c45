/*
 * Key selector that maps every payment item to null, whatever the item is.
 */
package com.example.ui.screens

private object PaymentsItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
