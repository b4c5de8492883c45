/*
 * Sorts offers aimed at the given email ahead of all other offers.
 */
package com.example.viewmodel

import java.util.Comparator

internal class OfferTargetComparator(private val email: String) : Comparator<WallpaperViewModel.Offer> {
    /**
     * Swapped arguments make a matching target (true) sort before false.
     */
    override fun compare(a: WallpaperViewModel.Offer, b: WallpaperViewModel.Offer) =
        compareValues(b.target == email, a.target == email)
}
