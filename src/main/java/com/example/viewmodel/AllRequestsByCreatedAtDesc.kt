/*
 * Swaps the operands of the createdAt comparison, which gives descending order.
 */
package com.example.viewmodel

/** Newest request first. */
internal class AllRequestsByCreatedAtDesc : Comparator<WallpaperRequest> {
    override fun compare(a: WallpaperRequest, b: WallpaperRequest): Int =
        b.createdAt.compareTo(a.createdAt)
}
