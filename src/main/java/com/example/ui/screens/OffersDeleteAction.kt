/*
 * Deletes one offer by id through the view model, and bumps the reload counter only once that
 * call's completion callback runs.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

internal class OffersDeleteAction(
    private val viewModel: WallpaperViewModel,
    private val offer: WallpaperViewModel.Offer,
    private val reload: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        viewModel.adminDeleteOffer(offer.id) { reload.value++ }
    }
}
