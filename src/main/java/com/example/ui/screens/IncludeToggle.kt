/*
 * Sets the item's include flag, which decides whether bulk upload picks it.
 */
package com.example.ui.screens

private class IncludeToggle(private val item: BulkItem) : (Boolean) -> Unit {
    override fun invoke(include: Boolean) {
        item.include = include
    }
}
