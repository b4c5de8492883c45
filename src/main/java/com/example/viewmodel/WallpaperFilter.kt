/*
 * Returns a new list that keeps the surviving wallpapers in their original order.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

// Keeps only wallpapers that have both an image and a thumbnail URL and whose
// id is not in the given set.
suspend fun filterWallpapers(
    list: List<Wallpaper>,
    reportedIds: Set<String>
): List<Wallpaper> {
    // A null URL and an empty URL are both treated as missing.
    return list.filter { wp ->
        !wp.imageUrl.isNullOrEmpty() &&
        !wp.thumbnailUrl.isNullOrEmpty() &&
        wp.id !in reportedIds
    }
}
