/*
 * Pairs a premium feature's title and description with its icon.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class PremiumFeature(val title: String, val description: String, val icon: ImageVector)
