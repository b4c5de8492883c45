/*
 * Callback that stores edited tag text on the item without setting any edited flag.
 */
package com.example.ui.screens

internal class TagsEditHandler(private val item: BulkItem) : (String) -> Unit {
    override fun invoke(text: String) { item.tagsText = text }
}
