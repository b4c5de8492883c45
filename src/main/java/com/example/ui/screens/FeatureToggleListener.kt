/*
 * Handles a featured switch change by setting the local flag and then asking the view model to
 * persist it, with both outcome callbacks writing to one action state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

/** Updates the local featured flag and asks the view model to persist it. */
internal class FeatureToggleListener(
    private val viewModel: WallpaperViewModel,
    private val wp: Wallpaper,
    private val isFeaturedWpState: MutableState<Boolean>,
    private val actionState: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(isFeatured: Boolean) {
        // The local flag is set before the request, and neither callback resets it afterwards.
        setIsFeaturedState(isFeaturedWpState, isFeatured)
        viewModel.adminToggleFeatured(wp.id, isFeatured,
            FeatureToggleSuccessCallback(wp, actionState),
            FeatureToggleFailureCallback(actionState)
        )
    }
}
