/*
 * Handles the boolean outcome of approving a manual payment. It clears the busy marker, then shows
 * a toast naming the payer's email and plan on success, or a failure message otherwise.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

private class PaymentsApproveResult(
    private val context: Context,
    private val payment: WallpaperViewModel.ManualPayment,
    private val busyId: MutableState<String?>,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Cleared first so the busy indicator resets whether approval succeeded or failed.
        busyId.value = null
        Toast.makeText(
            context,
            if (result) "Approved — ${payment.email} is Premium ${payment.plan}"
            else "Couldn't approve",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
