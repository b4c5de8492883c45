/*
 * Completion handler for one approval request: it first clears the shared busy id, then shows a
 * short toast naming the payment's email and plan on success, or "Couldn't approve" otherwise.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

internal class PaymentApprovalCallback(
    private val context: Context,
    private val payment: WallpaperViewModel.ManualPayment,
    private val busyIdDelegate: MutableState<String?>
) : Function1<Boolean, Unit> {
    override fun invoke(ok: Boolean) {
        busyIdDelegate.value = null
        Toast.makeText(
            context,
            if (ok) "Approved — ${payment.email} is Premium ${payment.plan}" else "Couldn't approve",
            Toast.LENGTH_SHORT
        ).show()
    }
}
