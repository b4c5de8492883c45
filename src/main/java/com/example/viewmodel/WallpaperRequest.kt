/*
 * Holds one wallpaper request; every field has a default, so a bare instance starts Pending,
 * stamped with the current epoch milliseconds.
 */
package com.example.viewmodel

data class WallpaperRequest(
    val id: String = "",
    val requestTitle: String = "",
    val requestDescription: String = "",
    val requestedBy: String = "",
    val status: String = "Pending",
    val createdAt: Long = System.currentTimeMillis()
)
