/*
 * Maps any item to null, so lazy lists key items by position.
 */
package com.example.ui.screens

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
