/*
 * Hides the confirm dialog and shows an applying state while the installer prepares the video. It
 * then clears that state and reports the outcome with a toast, opening the system picker when
 * needed.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.model.Wallpaper
import com.example.work.Analytics
import com.example.work.LiveWallpaperInstaller

private suspend fun liveWallpaperApply(
    context: Context,
    wp: Wallpaper,
    showLiveConfirmDialog: MutableState<Boolean>,
    applyLiveProgress: MutableState<String?>
) {
    showLiveConfirmDialog.value = false
    applyLiveProgress.value = "applying"
    // Download the video first; the system picker is opened only once that succeeded,
    // and a failure is reported to the user.
    val ok = LiveWallpaperInstaller.prepare(
        context, wp.videoUrl ?: "canvas://aurora"
    )
    // Progress is cleared before branching, so the applying state ends on both success and
    // failure.
    applyLiveProgress.value = null
    // An apply is logged only when preparation succeeded, whether or not the picker follows.
    if (ok) Analytics.log(context, "applies", wp.id)
    if (!ok) {
        Toast.makeText(
            context,
            "Couldn't download the video. Check your internet and try again.",
            Toast.LENGTH_LONG
        ).show()
    } else if (LiveWallpaperInstaller.isActive(context)) {
        // already the live wallpaper; only the file was refreshed
        Toast.makeText(context, "Live wallpaper updated!", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(
            context, "Tap \"Set wallpaper\" on the next screen", Toast.LENGTH_LONG
        ).show()
        // Reached only when preparation succeeded and isActive returned false.
        LiveWallpaperInstaller.openSystemPicker(context)
    }
}
