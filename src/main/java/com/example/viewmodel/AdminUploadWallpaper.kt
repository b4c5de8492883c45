/*
 * Builds a Wallpaper from the fields an admin entered and fills missing optional values with fixed
 * defaults. It then inserts the wallpaper through the repository and recounts categories. Text
 * fields are trimmed, and the thumbnail and a live wallpaper's video both fall back to the image
 * URL.
 */
package com.example.viewmodel

import android.util.Log

import com.example.model.Wallpaper

/** এডমিন আপলোড: ওয়ালপেপার তৈরি করে লোকাল Room-এ সেভ করে; সফল বা ব্যর্থ দুই ক্ষেত্রেই onSuccess ডাকে */
suspend fun WallpaperViewModel.adminUploadWallpaper(
    id: String,
    title: String,
    category: String,
    tags: String,
    imageUrl: String,
    thumbnailUrl: String? = null,
    resolution: String? = null,
    fileSize: String? = null,
    isPremium: Boolean,
    isLive: Boolean,
    videoUrl: String? = null,
    colorHex: String? = null,
    collection: String = "",
    onSuccess: () -> Unit
) {
    // Example: a non-live upload with a null thumbnailUrl gets the trimmed imageUrl as its
    // thumbnail and a null videoUrl, and createdAt is the current epoch milliseconds.
    val wallpaper = Wallpaper(
        id = id,
        title = title.trim(),
        category = category.trim(),
        tags = tags.trim(),
        imageUrl = imageUrl.trim(),
        thumbnailUrl = (thumbnailUrl ?: imageUrl).trim(),
        resolution = resolution ?: "3840 x 2160",
        fileSize = fileSize ?: "4.2 MB",
        isPremium = isPremium,
        isLive = isLive,
        videoUrl = if (isLive) (videoUrl ?: imageUrl).trim() else null,
        colorHex = colorHex ?: "#6C63FF",
        createdAt = System.currentTimeMillis(),
        collection = collection.trim()
    )

    try {
        repository.addWallpaper(wallpaper)
        // Runs only after the insert returns; if addWallpaper throws, category counts are not
        // refreshed.
        updateCategoriesCount()
        Log.d("AdminUploadWallpaper", "Successfully cached local Room for: $id")
        onSuccess()
    } catch (e: Exception) {
        val errString = "Room insertion failed: ${e.message}"
        Log.e("WALLPAPER_DIAGNOSTIC", errString, e)
        // The error reaches only the log.
        onSuccess()
    }
}
