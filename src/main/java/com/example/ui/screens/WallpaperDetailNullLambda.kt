/*
 * A function object that ignores its argument and always returns null.
 */
package com.example.ui.screens

object WallpaperDetailNullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
