package com.example.ui.screens

import android.graphics.Bitmap

import com.example.work.WallpaperApplier

/**
 * Runs the editor's transform on [bitmap] through [WallpaperApplier.process]
 * for the given preview size.
 */
internal fun processEditedBitmap(
    bitmap: Bitmap,
    options: WallpaperApplier.EditOptions,
    width: Int,
    height: Int,
): Bitmap = WallpaperApplier.process(bitmap, options, width, height)
