/*
 * Keeps wallpapers that have both image and thumbnail URLs and whose ids are in favoriteIds.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

internal fun favoriteWallpapers(all: List<Wallpaper>, favoriteIds: Set<String>): List<Wallpaper> =
    all.filter {
        !it.imageUrl.isNullOrEmpty() &&
            !it.thumbnailUrl.isNullOrEmpty() &&
            it.id in favoriteIds
    }
