/*
 * Immutable record that pairs a label with active, applies and views counts.
 */
package com.example.ui.screens

internal data class Bucket(
    val label: String,
    val active: Long,
    val applies: Long,
    val views: Long,
)
