/*
 * Forwards clock wallpaper preparation to LiveWallpaperInstaller and returns its Boolean result
 * unchanged.
 */
package com.example.viewmodel

import android.app.Application
import android.graphics.Bitmap

import com.example.work.ClockRenderer
import com.example.work.LiveWallpaperInstaller

internal fun prepareClockWallpaper(
    ctx: Application,
    bmp: Bitmap,
    clock: ClockRenderer.ClockOptions,
): Boolean = LiveWallpaperInstaller.prepareClock(ctx, bmp, clock)
