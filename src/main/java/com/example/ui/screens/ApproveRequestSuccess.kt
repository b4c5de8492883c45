/*
 * On success, clears the busy flag and posts an approval message through the shared actionMessage
 * state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class ApproveRequestSuccess(
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        isUpdatingStatus.value = false
        actionMessage.value = "🟢 Request approved successfully."
    }
}
