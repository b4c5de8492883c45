/*
 * Increments a shared integer state by one per call, so composables reading it recompose.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

private class OffersReloadAction(
    private val reloadDelegate: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        reloadDelegate.value++
    }
}
