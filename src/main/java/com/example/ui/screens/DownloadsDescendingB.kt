/*
 * Sorts wallpapers most-downloaded first, and wallpapers with equal download counts compare as
 * zero.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

import java.util.Comparator

import kotlin.comparisons.compareValues

class DownloadsDescendingB : Comparator<Wallpaper> {
    override fun compare(a: Wallpaper, b: Wallpaper): Int = compareValues(b.downloads, a.downloads)
}
