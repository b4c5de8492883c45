/*
 * Wraps the slot difference into a range around zero, then animates from the pager's current page.
 */
package com.example.ui.screens

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls the pager to the category at [catSlot], taking the shorter way around the wrapping category ring.
 */
internal suspend fun scrollToCategory(
    catSlot: Int,
    basePageRem: Int,
    categories: Int,
    pagerState: PagerState,
) {
    val delta = catSlot - basePageRem
    // With 5 categories, slot 4 and base 0, delta 4 exceeds 2, so steps becomes -1.
    val steps = if (delta > categories / 2) delta - categories
    else if (delta < -categories / 2) delta + categories
    else delta
    pagerState.animateScrollToPage(pagerState.currentPage + steps)
}
