/*
 * Returns null for every item, whatever value is passed in.
 */
package com.example.ui.screens

// Default content type for lazy list items: none.
private object PaymentsNoItemKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
