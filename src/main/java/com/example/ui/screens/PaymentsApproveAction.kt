/*
 * Starts approval of a manual payment. It marks the payment's id as busy, asks the view model to
 * approve it, and in the callback clears the busy id and toasts the outcome.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

internal class PaymentsApproveAction(
    private val payment: WallpaperViewModel.ManualPayment,
    private val viewModel: WallpaperViewModel,
    private val busyId: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // This is set before the call, so PaymentsApproveLabel, which compares busyId with
        // payment.id, shows an ellipsis while the request is pending.
        busyId.value = payment.id
        viewModel.adminApprovePayment(payment) { result ->
            busyId.value = null
            Toast.makeText(
                context,
                if (result) "Approved — ${payment.email} is Premium ${payment.plan}"
                else "Couldn't approve",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
