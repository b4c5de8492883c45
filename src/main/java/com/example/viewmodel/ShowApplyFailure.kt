/*
 * Marks the view model's apply progress as "error" and shows a short toast carrying the
 * exception's message.
 */
package com.example.viewmodel

import android.app.Application
import android.widget.Toast

internal fun showApplyFailure(
    viewModel: WallpaperViewModel,
    e: Exception,
) {
    viewModel._applyProgress.value = "error"
    Toast
        .makeText(
            viewModel.getApplication<Application>(),
            "Failed to apply wallpaper: ${e.message}",
            Toast.LENGTH_SHORT,
        ).show()
}
