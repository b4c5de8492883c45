/*
 * Builds the category list shown to users. Stored categories get their size recounted from
 * wallpapers by trimmed, case-insensitive name match. Categories named only on non-live wallpapers
 * become generated categories, largest first. A Trending entry built from the trending list is
 * placed ahead of everything.
 */
package com.example.viewmodel

import com.example.model.Category
import com.example.model.Wallpaper

internal fun mergeCategories(
    allCategories: List<Category>,
    allWallpapers: List<Wallpaper>,
    trending: List<Wallpaper>
): List<Category> {
    val realWithCounts = allCategories.map { cat ->
        val count = allWallpapers.count { wp -> wp.category.trim().equals(cat.name.trim(), ignoreCase = true) }
        cat.copy(count = count)
    }
    val realNamesLower = realWithCounts.map { it.name.trim().lowercase() }.toSet()

    // Live wallpapers and blank category names never yield a generated category; the id turns
    // spaces into underscores, so "Sea Life" becomes auto_sea_life.
    val autoCategories = allWallpapers
        .filter { it.category.isNotBlank() && !it.isLive }
        .groupBy { it.category.trim() }
        .filterKeys { name ->
            name.lowercase() !in realNamesLower
        }
        .map { (name, wallpapers) ->
            Category(
                name = name,
                count = wallpapers.size,
                imageUrl = wallpapers.first().thumbnailUrl.ifBlank { wallpapers.first().imageUrl },
                iconName = "folder",
                id = "auto_" + name.lowercase().replace(" ", "_")
            )
        }
        .sortedByDescending { it.count }

    val result = (realWithCounts + autoCategories).toMutableList()

    // An existing "Trending" category lends its icon and id to the rebuilt one
    val existingTrending = result.firstOrNull { it.name.equals("Trending", ignoreCase = true) }
    result.removeAll { it.name.equals("Trending", ignoreCase = true) }
    // Every Trending entry is dropped above, and one is rebuilt only when trending is non-empty,
    // so an empty trending list leaves no Trending category at all.
    val trendingCategory = trending.takeIf { it.isNotEmpty() }?.let { list ->
        val thumb = list.first().let { it.thumbnailUrl.ifBlank { it.imageUrl } }
        Category(
            "Trending",
            list.size,
            thumb,
            existingTrending?.iconName ?: "folder",
            existingTrending?.id ?: "auto_trending"
        )
    }

    return listOfNotNull(trendingCategory) + result
}
