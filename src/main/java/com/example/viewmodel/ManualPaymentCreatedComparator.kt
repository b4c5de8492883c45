/*
 * Comparing b's createdAt against a's reverses the natural order, so larger timestamps come first.
 */
package com.example.viewmodel

// Sorts manual payments newest first
internal class ManualPaymentCreatedComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = 
        compareValues((b as WallpaperViewModel.ManualPayment).createdAt, (a as WallpaperViewModel.ManualPayment).createdAt)
}
