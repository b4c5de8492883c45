/*
 * Holds one wallpaper's metadata as an immutable value, and because it is Serializable a whole
 * instance can be written out with Java object serialization.
 */
package com.example.model

import java.io.Serializable

data class Wallpaper(
    val id: String,
    val title: String,
    val category: String,
    val tags: String,
    val imageUrl: String,
    val thumbnailUrl: String,
    val resolution: String = "3840 x 2160",
    val fileSize: String = "4.2 MB",
    val downloads: Int = 0,
    val likes: Int = 0,
    val isPremium: Boolean = false,
    val isLive: Boolean = false,
    val videoUrl: String? = null,
    val colorHex: String = "#6C63FF",
    val createdAt: Long = System.currentTimeMillis(),
    val isFeatured: Boolean = false,
    val isTrending: Boolean = false,
    val collection: String = ""
) : Serializable
