/*
 * One plan entry, active by default with no features; its price is held as text.
 */
package com.example.viewmodel

data class PremiumPlan(
    val id: String,
    val title: String,
    val price: String,
    val description: String,
    val isActive: Boolean = true,
    val features: List<String> = emptyList()
)
