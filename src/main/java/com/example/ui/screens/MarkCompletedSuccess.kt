/*
 * Success callback for marking a request completed: clears the shared busy flag and shows a
 * confirmation message.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class MarkCompletedSuccess(
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        isUpdatingStatus.value = false
        actionMessage.value = "🟢 Request marked as completed."
    }
}
