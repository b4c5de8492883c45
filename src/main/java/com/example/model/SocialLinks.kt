/*
 * Holds a user's social contact handles.
 */
package com.example.model

/**
 * Every field has a default, so SocialLinks() needs no arguments.
 */
data class SocialLinks(
    val telegram: String = "",
    val email: String = "",
    val instagram: String = "",
    val x: String = "",
    val facebook: String = ""
)
