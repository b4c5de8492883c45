/*
 * Key selector that maps every user item to null, ignoring its value.
 */
package com.example.ui.screens

private object UsersItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
