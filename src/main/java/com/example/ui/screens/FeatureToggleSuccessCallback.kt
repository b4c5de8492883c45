/*
 * Success path for a featured toggle: when invoked, it writes a confirmation that names the
 * wallpaper's title into the shared action state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

/** Reports a successful featured-flag update for [wp] through the action state. */
internal class FeatureToggleSuccessCallback(
    private val wp: Wallpaper,
    private val actionState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // invoke only delegates, so calling notifySuccess directly has the same effect.
        notifySuccess()
    }

    fun notifySuccess() {
        setFeatureActionState(actionState, "🟢 Active Feature Index updated for '${wp.title}'.")
    }
}
