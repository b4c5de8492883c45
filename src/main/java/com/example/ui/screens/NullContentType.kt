/*
 * One shared instance that ignores its argument and returns null.
 */
package com.example.ui.screens

// Default content type: every item has no content type.
object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
