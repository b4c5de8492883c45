/*
 * Casts both items to Wallpaper and compares downloads with b first, so larger counts sort
 * earlier.
 */
package com.example.ui.screens

import com.example.model.Wallpaper
import kotlin.comparisons.compareValues

// Orders wallpapers by download count, highest first.
class WallpaperDownloadsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Wallpaper).downloads, (a as Wallpaper).downloads)
}
