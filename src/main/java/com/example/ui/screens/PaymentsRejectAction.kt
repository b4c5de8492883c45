/*
 * Marks a payment as the reject target by storing it in shared state. It does not reject anything
 * itself.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

internal class PaymentsRejectAction(
    private val payment: WallpaperViewModel.ManualPayment,
    private val rejectTarget: MutableState<WallpaperViewModel.ManualPayment?>,
) : () -> Unit {
    override fun invoke() {
        rejectTarget.value = payment
    }
}
