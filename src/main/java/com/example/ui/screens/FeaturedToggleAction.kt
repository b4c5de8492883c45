/*
 * Adapts a Boolean callback, such as a switch listener, to the view model's featured toggle for
 * one wallpaper. Both state holders are shared with the caller, which sees the flag at once and
 * the status text once the view model calls back.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel

// Switch handler for a wallpaper's featured flag: updates the local state, then asks the view model to persist it.
internal class FeaturedToggleAction(
    val viewModel: WallpaperViewModel,
    val wp: Wallpaper,
    val isFeaturedWp: MutableState<Boolean>,
    val actionState: MutableState<String>
) : (Boolean) -> Unit {

    override fun invoke(featured: Boolean) {
        // Set before the request, so the switch shows the new value immediately; a rejection puts
        // the old value back.
        isFeaturedWp.value = featured
        // The first lambda writes an update message naming the wallpaper, the second a rejection
        // message; the view model decides which runs.
        viewModel.adminToggleFeatured(
            wp.id,
            featured,
            { actionState.value = "\ud83d\udfe2 Active Feature Index updated for '" + wp.title + "'." },
            { isFeaturedWp.value = !featured; actionState.value = "\ud83d\udeab Firestore reject toggling featured index node." }
        )
    }
}
