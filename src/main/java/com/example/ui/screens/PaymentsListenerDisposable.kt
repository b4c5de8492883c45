/*
 * Effect cleanup that removes the Firestore listener registration when the effect leaves
 * composition or restarts.
 */
package com.example.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.google.firebase.firestore.ListenerRegistration

private class PaymentsListenerDisposable(
    private val registration: ListenerRegistration
) : DisposableEffectResult {
    override fun dispose() {
        registration.remove()
    }
}
