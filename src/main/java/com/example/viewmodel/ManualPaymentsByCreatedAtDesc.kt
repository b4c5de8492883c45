/*
 * Compares b's createdAt against a's, so later payments sort ahead of earlier ones.
 */
package com.example.viewmodel

/** Newest manual payment first. */
internal class ManualPaymentsByCreatedAtDesc : Comparator<WallpaperViewModel.ManualPayment> {
    override fun compare(a: WallpaperViewModel.ManualPayment, b: WallpaperViewModel.ManualPayment): Int =
        b.createdAt.compareTo(a.createdAt)
}
