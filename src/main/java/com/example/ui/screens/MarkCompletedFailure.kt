/*
 * Failure callback for marking a request completed: clears the busy flag and shows the exception's
 * localized message after a failure prefix.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class MarkCompletedFailure(
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>,
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        isUpdatingStatus.value = false
        // A null localizedMessage prints as "null".
        actionMessage.value = "🚫 Failed to mark completed: ${error.localizedMessage}"
    }
}
