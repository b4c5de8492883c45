/*
 * Function object that returns null for every item passed in.
 */
package com.example.ui.screens

object RequestItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
