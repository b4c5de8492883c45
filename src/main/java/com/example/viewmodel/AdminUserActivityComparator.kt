/*
 * Each user's key is the larger of lastActive and createdAt, for example 9 for lastActive 9 and
 * createdAt 5; b's key goes first, so larger keys lead.
 */
package com.example.viewmodel

// Sorts users by their most recent activity or creation time, newest first
internal class AdminUserActivityComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val userA = a as WallpaperViewModel.AdminUser
        val userB = b as WallpaperViewModel.AdminUser
        return compareValues(
            maxOf(userB.lastActive, userB.createdAt),
            maxOf(userA.lastActive, userA.createdAt)
        )
    }
}
