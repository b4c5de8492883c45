/*
 * Picks and applies a new home-screen wallpaper as a WorkManager job. It reads the on/off and
 * premium flags from shared preferences, then narrows the favorites (or, if none qualify, all
 * wallpapers) to still images the user may use. It picks one at random that differs from the last
 * one set, and records its id only once applying succeeds, so the next run avoids it.
 */
package com.example.work

import android.app.WallpaperManager
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.example.data.AppDatabase
import com.example.model.Wallpaper

import kotlinx.coroutines.flow.first

/**
 * The Auto‑Wallpaper engine. Rolls the home screen forward to a fresh
 * wallpaper. It:
 *
 *  - bails immediately if the user has turned Auto‑Wallpaper off,
 *  - only wallpapers the user can actually get (premium‑gated images)
 *    unless they're premium,
 *  - prefers their favorites; falls back to any image wallpaper,
 *  - skips Live wallpapers and wallpapers without an image URL,
 *  - avoids repeating the same picture it last set.
 */
class AutoWallpaperWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        val prefs = context.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE)

        // Being switched off counts as success, not failure, so WorkManager does not retry the
        // job.
        if (!prefs.getBoolean("auto_wallpaper_enabled", false)) return Result.success()

        val premium = prefs.getBoolean("user_is_premium", false)
        val dao = AppDatabase.get(context).wallpaperDao()

        // Candidates: usable (premium → all images; otherwise free images only).
        fun usable(list: List<Wallpaper>): List<Wallpaper> =
            list.filter { !it.isLive && it.imageUrl.isNotBlank() && (premium || !it.isPremium) }

        var pool = usable(dao.getFavoriteWallpapers().first())
        // Falls back to the full list only when no favorite survives the filter, not merely when
        // the user has no favorites.
        if (pool.isEmpty()) pool = usable(dao.getAllWallpapers().first())
        if (pool.isEmpty()) return Result.success()

        // Avoid setting the same picture twice in a row.
        val lastId = prefs.getString("auto_wallpaper_last_id", null)
        val fresh = pool.filter { it.id != lastId }
        // With a single candidate whose id equals lastId, fresh is empty and that same wallpaper
        // is set again.
        val chosen = (fresh.ifEmpty { pool }).random()

        // Target: the home screen.
        val ok = WallpaperApplier.apply(context, chosen.imageUrl, WallpaperManager.FLAG_SYSTEM)
        return if (ok) {
            prefs.edit().putString("auto_wallpaper_last_id", chosen.id).apply()
            Result.success()
        } else {
            // Applying failed — let WorkManager retry.
            Result.retry()
        }
    }
}
