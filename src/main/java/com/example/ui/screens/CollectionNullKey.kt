/*
 * Ignores its argument and returns null for every item it gets.
 */
package com.example.ui.screens

// Default content type: items carry none.
object CollectionNullKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
