/*
 * Handles a premium toggle for one wallpaper: stores the new flag in Compose state, asks the view
 * model to apply it, and writes a success or rejection message to a status string.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

class PremiumWallpaperToggle(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper,
    private val isPremiumWpState: MutableState<Boolean>,
    private val actionStateStatus: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(isPremium: Boolean) {
        // Updated before the request finishes; the failure callback does not revert it.
        isPremiumWpState.value = isPremium
        viewModel.adminTogglePremium(
            wallpaper.id,
            isPremium,
            {
                actionStateStatus.value = "🟢 VIP Premium Status of '${wallpaper.title}' is now ${if (isPremium) "VIP Active" else "Standard Free"}."
            },
            {
                actionStateStatus.value = "🚫 Server Reject: premium configuration synchronization failure."
            }
        )
    }
}
