/*
 * Adds one to an integer Compose state each time it is invoked, so anything reading that state
 * recomposes.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

private class OffersReloadIncrement(private val reload: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        reload.value++
    }
}
