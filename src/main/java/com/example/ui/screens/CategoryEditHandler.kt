/*
 * Callback that stores an edited category on the item and flags it as user-edited.
 */
package com.example.ui.screens

internal class CategoryEditHandler(private val item: BulkItem) : (String) -> Unit {
    override fun invoke(text: String) { item.cat = text; item.catEdited = true }
}
