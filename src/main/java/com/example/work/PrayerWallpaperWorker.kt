/*
 * Picks a still wallpaper with a non-blank image URL that suits the current prayer, sets it as the
 * home-screen wallpaper, and then schedules the next run. Settings and the last applied id are
 * read from shared preferences. Candidates come from the wallpaper flow in the database and are
 * narrowed by premium status, then by the prayer's categories. If the feature is off, the worker
 * returns before scheduling anything.
 */
package com.example.work

import android.app.WallpaperManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.data.AppDatabase
import kotlinx.coroutines.flow.first

/**
 * Rotates the home-screen wallpaper to one that fits the current prayer,
 * then re-arms itself for the next transition.
 *
 * Only runs when automatic wallpapers are enabled in "prayer" mode. Free users
 * get free wallpapers only; premium adds the premium ones.
 */
class PrayerWallpaperWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val prefs = ctx.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE)

        val enabled = prefs.getBoolean("auto_wallpaper_enabled", false)
        val mode = prefs.getString("auto_wallpaper_mode", "interval") ?: "interval"
        if (!enabled || mode != "prayer") return Result.success()

        val isPremium = prefs.getBoolean("user_is_premium", false)
        val prayer = PrayerTimes.currentAndNext(ctx).first

        // first() reads one snapshot of the flow and does not keep collecting it.
        val pool = AppDatabase.get(ctx).wallpaperDao().getAllWallpapers().first()
            .filter { !it.isLive && it.imageUrl.isNotBlank() }
            .filter { isPremium || !it.isPremium }

        val preferred = PrayerTimes.preferredCategories(prayer)
        // Matching is a substring test on the lowercased category and tags; if no wallpaper
        // matches, the whole pool is used instead.
        val prayerPool = pool.filter { w ->
            val c = w.category.lowercase()
            val t = w.tags.lowercase()
            preferred.any { it in c || it in t }
        }.ifEmpty { pool }

        if (prayerPool.isEmpty()) {
            PrayerTimes.scheduleNext(ctx) // still re-arm
            return Result.success()
        }

        val lastId = prefs.getString("auto_wallpaper_last_id", null)
        // Skipping the last id avoids an immediate repeat; a pool of one has no fresh entry, so
        // that same wallpaper is picked again.
        val fresh = prayerPool.filter { it.id != lastId }
        val next = (if (fresh.isEmpty()) prayerPool else fresh).random()

        val applied = WallpaperApplier.apply(ctx, next.imageUrl, WallpaperManager.FLAG_SYSTEM)
        // The id is saved only after a successful apply, so a failed wallpaper is not excluded
        // next time.
        if (applied) {
            prefs.edit().putString("auto_wallpaper_last_id", next.id).apply()
        }

        // Schedule the following transition.
        PrayerTimes.scheduleNext(ctx)
        return Result.success()
    }
}
