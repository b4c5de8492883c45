/*
 * Immutable snapshot of a user's profile, subscription state and favorites count.
 */
package com.example.model

/**
 * Only name, email and profilePictureUrl are required; copy() changes single fields such as
 * isPremium.
 */
data class UserProfile(
    val name: String,
    val email: String,
    val profilePictureUrl: String,
    val isPremium: Boolean = false,
    val subscriptionType: String = "Free",
    val expiryDate: Long = -1L,
    val favoritesCount: Int = 0,
    val registrationDate: String = "June 2026"
)
