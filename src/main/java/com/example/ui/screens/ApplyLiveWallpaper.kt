/*
 * Applies a wallpaper as the live wallpaper. It closes the confirm dialog and shows progress while
 * the installer prepares the video. It then reports the result in a toast and opens the system
 * picker if the live wallpaper isn't active yet.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.model.Wallpaper
import com.example.work.Analytics
import com.example.work.LiveWallpaperInstaller

/**
 * Apply [wp] as the live wallpaper, showing progress while its video is prepared.
 */
internal suspend fun applyLiveWallpaper(
    context: Context,
    wp: Wallpaper,
    showLiveConfirmDialog: MutableState<Boolean>,
    applyLiveProgress: MutableState<String?>
) {
    showLiveConfirmDialog.value = false
    // Progress is set before the suspending prepare call, so the UI can show it during the
    // download.
    applyLiveProgress.value = "applying"
    // Use the wallpaper's video when it has one, otherwise the built-in Aurora animation.
    val url = wp.videoUrl ?: "canvas://aurora"
    val ready = LiveWallpaperInstaller.prepare(context, url)
    // Progress is cleared on both outcomes, before any toast is shown.
    applyLiveProgress.value = null
    // Only successful preparations are logged as applies.
    if (ready) Analytics.log(context, "applies", wp.id)
    if (!ready) {
        Toast.makeText(context, "Couldn't download the video. Check your internet and try again.", Toast.LENGTH_LONG).show()
    } else if (LiveWallpaperInstaller.isActive(context)) {
        // The live wallpaper is already active, so just confirm the update.
        Toast.makeText(context, "Live wallpaper updated!", Toast.LENGTH_SHORT).show()
    } else {
        // Not active yet - open the system picker so the user can set it.
        Toast.makeText(context, "Tap \"Set wallpaper\" on the next screen", Toast.LENGTH_LONG).show()
        LiveWallpaperInstaller.openSystemPicker(context)
    }
}
