/*
 * Orders wallpapers by downloads, highest first, by swapping the arguments to compareValues.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

import java.util.Comparator

import kotlin.comparisons.compareValues

class DownloadsDescendingA : Comparator<Wallpaper> {
    override fun compare(a: Wallpaper, b: Wallpaper): Int = compareValues(b.downloads, a.downloads)
}
