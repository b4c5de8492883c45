/*
 * On error, clears the busy flag and posts a failure message with the exception's localized
 * message; a null message appears as the text null.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class ApproveRequestFailure(
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        isUpdatingStatus.value = false
        actionMessage.value = "🚫 Failed to approve: ${error.localizedMessage}"
    }
}
