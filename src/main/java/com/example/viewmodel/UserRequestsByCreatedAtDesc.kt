/*
 * Compares b's createdAt with a's, so later timestamps sort ahead of earlier ones.
 */
package com.example.viewmodel

/** Newest request first. */
internal class UserRequestsByCreatedAtDesc : Comparator<WallpaperRequest> {
    override fun compare(a: WallpaperRequest, b: WallpaperRequest): Int =
        b.createdAt.compareTo(a.createdAt)
}
