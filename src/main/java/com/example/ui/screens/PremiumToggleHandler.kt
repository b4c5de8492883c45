/*
 * Responds to a premium switch change by asking the view model to apply it, handing over success
 * and failure callbacks that report into the status state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

internal class PremiumToggleHandler(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: Wallpaper,
    private val isPremiumWpState: MutableState<Boolean>,
    private val actionStateStatus: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(check: Boolean) {
        // The switch is updated right away; the server result only changes the status message.
        isPremiumWpState.value = check
        // The same check value reaches both the view model call and the success message.
        viewModel.adminTogglePremium(
            wallpaper.id, check,
            PremiumToggleSuccess(wallpaper, check, actionStateStatus),
            PremiumToggleFailure(actionStateStatus)
        )
    }
}
