/*
 * Records which wallpaper was favorited and when.
 */
package com.example.model

/**
 * timestamp defaults to the current epoch milliseconds at construction time.
 */
data class Favorite(
    val wallpaperId: String,
    val timestamp: Long = System.currentTimeMillis()
)
