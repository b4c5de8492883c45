/*
 * On success, clears the busy flag and posts a rejection message through the shared actionMessage
 * state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class RejectRequestSuccess(
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        isUpdatingStatus.value = false
        actionMessage.value = "🟢 Request rejected successfully."
    }
}
