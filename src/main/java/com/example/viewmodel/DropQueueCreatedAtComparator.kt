/*
 * Orders wallpapers by createdAt ascending, so older wallpapers sort first.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

internal class DropQueueCreatedAtComparator : Comparator<Wallpaper> {
    override fun compare(a: Wallpaper, b: Wallpaper): Int =
        a.createdAt.compareTo(b.createdAt)
}
