/*
 * Keeps wallpapers with non-empty image and thumbnail URLs whose id was not dismissed.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

internal fun filterLiveWallpapers(all: List<Wallpaper>, dismissed: Set<String>): List<Wallpaper> =
    all.filter { wp ->
        !wp.imageUrl.isNullOrEmpty() &&
        !wp.thumbnailUrl.isNullOrEmpty() &&
        wp.id !in dismissed
    }
