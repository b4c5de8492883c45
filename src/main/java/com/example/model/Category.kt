/*
 * Immutable value holding a category's display data and item count.
 */
package com.example.model

/**
 * Equality and hashing compare all five fields, including id.
 */
data class Category(
    val name: String,
    val count: Int,
    val imageUrl: String,
    val iconName: String,
    val id: String = ""
)
