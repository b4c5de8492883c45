/*
 * Callback that returns the item's progress, read fresh on each call.
 */
package com.example.ui.screens

internal class ProgressGetter(private val item: BulkItem) : () -> Float {
    override fun invoke() = item.progress
}
