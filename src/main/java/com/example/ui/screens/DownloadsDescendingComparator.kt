/*
 * Orders wallpapers by download count, highest first, by comparing the arguments swapped.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

class DownloadsDescendingComparator: Comparator<Wallpaper> {
    override fun compare(a: Wallpaper, b: Wallpaper): Int = compareValues(b.downloads, a.downloads)
}
