/*
 * Copies a manual payment's TrxID to the system clipboard as plain text under the label "TrxID",
 * then confirms it with a short toast.
 */
package com.example.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.example.viewmodel.WallpaperViewModel

internal class PaymentsCopyTrxAction(
    private val context: Context,
    private val payment: WallpaperViewModel.ManualPayment,
) : () -> Unit {
    override fun invoke() {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("TrxID", payment.trxId))
        // The toast is shown only after setPrimaryClip returns, so it follows the copy just made.
        Toast.makeText(context, "TrxID copied", Toast.LENGTH_SHORT).show()
    }
}
