/*
 * Returns null for any profile item, giving it no explicit key.
 */
package com.example.ui.screens

object ProfileItemsDefaultKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
