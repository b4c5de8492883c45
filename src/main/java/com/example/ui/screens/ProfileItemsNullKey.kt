/*
 * Function object that yields null for any item it receives.
 */
package com.example.ui.screens

object ProfileItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
