/*
 * Callback that flips the item's premium flag each time it is invoked.
 */
package com.example.ui.screens

internal class PremiumToggle(private val item: BulkItem) : () -> Unit {
    override fun invoke() { item.premium = !item.premium }
}
