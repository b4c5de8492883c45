/*
 * Failure path for a featured toggle: it ignores the exception and writes a fixed rejection
 * message into the shared action state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

/** Reports a rejected featured-flag update through the action state. */
internal class FeatureToggleFailureCallback(
    private val actionState: MutableState<String>
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        setFeatureActionState(actionState, "🚫 Firestore reject toggling featured index node.")
    }
}
