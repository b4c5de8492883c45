/*
 * Maps any lazy-list item, including null, to a null result.
 */
package com.example.ui.screens

// Default content type for lazy list items: none.
private object OffersNoItemKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
