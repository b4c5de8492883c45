/*
 * Reads the item's current upload progress each time it is invoked.
 */
package com.example.ui.screens

private class ProgressProvider(private val item: BulkItem) : () -> Float {
    override fun invoke(): Float {
        return item.progress
    }
}
