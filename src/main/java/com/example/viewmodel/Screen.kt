/*
 * Defines the closed set of navigation destinations: screens without arguments are singleton
 * objects, while screens that need arguments are data classes that carry them, so two destinations
 * are equal when their arguments are equal.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

sealed class Screen {
    object Splash : Screen()
    object Home : Screen()
    object Categories : Screen()
    data class CategoryDetail(val categoryName: String) : Screen()
    data class CollectionDetail(val categoryName: String, val collectionName: String) : Screen()
    /**
     * The list defaults to empty, so a caller may pass just one wallpaper.
     */
    data class WallpaperDetail(val wallpaper: Wallpaper, val list: List<Wallpaper> = emptyList()) : Screen()
    data class LiveWallpaper(val wallpaper: Wallpaper) : Screen()
    object Profile : Screen()
    object AdminDashboard : Screen()
    object Request : Screen()
    object Favorites : Screen()
    object Search : Screen()
    object Notifications : Screen()
    data class NotificationDetail(val notification: AppNotification) : Screen()
    object PremiumSubscription : Screen()
    object AutoChangerSettings : Screen()
}
