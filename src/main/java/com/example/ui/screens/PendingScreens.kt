/*
 * Plain stand-in views for the routes whose screens are still to be written (issues 9 to 12);
 * each shows its title and is replaced when its screen lands.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.example.model.Wallpaper
import com.example.viewmodel.AppNotification
import com.example.viewmodel.WallpaperViewModel

@Composable
private fun Pending(title: String) {
    Box(Modifier.fillMaxSize().testTag("screen_$title"), contentAlignment = Alignment.Center) { Text(title, color = Color.White) }
}

@Composable fun AdminDashboardView(model: WallpaperViewModel) = Pending("Admin")
