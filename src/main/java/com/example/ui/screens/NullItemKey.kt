/*
 * Matches any (Any) -> Void? parameter and ignores its argument.
 * Maps any item to null, so lazy lists key items by position.
 */
package com.example.ui.screens

// Default per-item lambda for lazy list items: always yields null.
object NullItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
