/*
 * Reports the outcome of applying a wallpaper by setting the view model's progress to "success" or
 * "error" and showing a matching toast.
 */
package com.example.viewmodel

import android.app.Application
import android.widget.Toast

import com.example.model.Wallpaper
import com.example.work.Analytics

internal fun showApplyResult(
    ok: Boolean,
    context: Application,
    wallpaper: Wallpaper,
    viewModel: WallpaperViewModel,
) {
    if (ok) {
        // Only successful applies are logged, keyed by the wallpaper id.
        Analytics.log(context, "applies", wallpaper.id)
        viewModel._applyProgress.value = "success"
        Toast.makeText(context, "Wallpaper applied successfully!", Toast.LENGTH_SHORT).show()
    } else {
        viewModel._applyProgress.value = "error"
        // The failure message asks the user to retry, so it uses the longer toast duration.
        Toast
            .makeText(
                context,
                "Couldn't download the wallpaper. Check your internet and try again.",
                Toast.LENGTH_LONG,
            ).show()
    }
}
