/*
 * Starts approving one manual payment by storing its id in shared busy state, then hands the view
 * model a callback that clears that state and reports the outcome.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

private class PaymentApproveAction(
    private val payment: WallpaperViewModel.ManualPayment,
    private val viewModel: WallpaperViewModel,
    private val busyIdDelegate: MutableState<String?>,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        busyIdDelegate.value = payment.id
        viewModel.adminApprovePayment(
            payment,
            PaymentApprovalCallback(context, payment, busyIdDelegate)
        )
    }
}
