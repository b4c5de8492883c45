/*
 * Callback that stores an edited title on the item and flags it as user-edited.
 */
package com.example.ui.screens

internal class TitleEditHandler(private val item: BulkItem) : (String) -> Unit {
    override fun invoke(text: String) { item.title = text; item.titleEdited = true }
}
