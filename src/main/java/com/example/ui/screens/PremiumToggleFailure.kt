/*
 * Failure callback for a premium toggle; it ignores the exception and writes a fixed rejection
 * message.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class PremiumToggleFailure(
    private val actionStateStatus: MutableState<String>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        actionStateStatus.value = "🚫 Server Reject: premium configuration synchronization failure."
    }
}
