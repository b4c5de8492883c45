/*
 * Item function that ignores its argument and always returns null.
 */
package com.example.ui.screens

private object ExploreListNullItemFunction : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
