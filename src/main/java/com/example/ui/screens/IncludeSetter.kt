/*
 * Callback that sets the item's include flag to the given value.
 */
package com.example.ui.screens

internal class IncludeSetter(private val item: BulkItem) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) { item.include = v }
}
