/*
 * Draws the bold Approve label. While this payment's id is the one held in busyId, it shows an
 * ellipsis instead.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.example.viewmodel.WallpaperViewModel

internal class PaymentsApproveLabel(
    private val payment: WallpaperViewModel.ManualPayment,
    private val busyId: MutableState<String?>,
) {
    @Composable
    fun RowScope.Content() {
        Text(
            if (busyId.value == payment.id) "…" else "Approve",
            fontWeight = FontWeight.Bold,
        )
    }
}
