/*
 * Approve button label that reads the shared busy id, so it recomposes when that id changes; it
 * shows "…" only while the id equals this payment's id, otherwise bold "Approve".
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.example.viewmodel.WallpaperViewModel

private class PaymentApproveLabel(
    private val payment: WallpaperViewModel.ManualPayment,
    private val busyIdDelegate: MutableState<String?>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            if (busyIdDelegate.value == payment.id) "…" else "Approve",
            fontWeight = FontWeight.Bold
        )
    }
}
