/*
 * Records the tapped payment as the pending reject target in shared state; no rejection happens in
 * this action.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

private class PaymentRejectAction(
    private val payment: WallpaperViewModel.ManualPayment,
    private val rejectTargetDelegate: MutableState<WallpaperViewModel.ManualPayment?>
) : Function0<Unit> {
    override fun invoke() {
        rejectTargetDelegate.value = payment
    }
}
