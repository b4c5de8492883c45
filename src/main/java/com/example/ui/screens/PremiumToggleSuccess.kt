/*
 * Success callback for a premium toggle; invoking it writes a confirmation message into the shared
 * status state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper

internal class PremiumToggleSuccess(
    private val wallpaper: Wallpaper,
    private val check: Boolean,
    private val actionStateStatus: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The check flag picks which tier label appears.
        actionStateStatus.value = "🟢 VIP Premium Status of '${wallpaper.title}' is now ${if (check) "VIP Active" else "Standard Free"}."
    }
}
