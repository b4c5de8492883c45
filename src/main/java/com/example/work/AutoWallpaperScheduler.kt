/*
 * Brings background wallpaper changes in line with the stored preferences. When disabled, it
 * cancels both the unique WorkManager job and prayer-time scheduling. Prayer mode hands scheduling
 * to PrayerTimes.scheduleNext, and any other mode enqueues a periodic AutoWallpaperWorker. Each
 * branch cancels the mechanism it does not use, so calling apply again after a settings change
 * leaves a single active schedule.
 */
package com.example.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

object AutoWallpaperScheduler {
    const val KEY_ENABLED = "auto_wallpaper_enabled"
    const val KEY_INTERVAL = "auto_wallpaper_interval"
    const val KEY_LAST_ID = "auto_wallpaper_last_id"
    const val KEY_USER_PREMIUM = "user_is_premium"
    private const val WORK_NAME = "velvet_auto_wallpaper"

    fun apply(context: Context) {
        val prefs = context.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE)
        val enabled = prefs.getBoolean(KEY_ENABLED, false)
        val workManager = WorkManager.getInstance(context.applicationContext)
        // A missing mode, or any value other than "prayer", selects interval mode.
        val prayerMode = prefs.getString("auto_wallpaper_mode", "interval") == "prayer"

        if (!enabled) {
            workManager.cancelUniqueWork(WORK_NAME)
            PrayerTimes.cancel(context)
            return
        }

        // Exactly one mode runs at a time: prayer-time scheduling or the
        // periodic WorkManager job.
        if (prayerMode) {
            workManager.cancelUniqueWork(WORK_NAME)
            PrayerTimes.scheduleNext(context)
        } else {
            PrayerTimes.cancel(context)
            val interval = prefs.getString(KEY_INTERVAL, "Daily")
            // Unknown or missing interval strings fall back to 24 hours; "Weekly" is 7 × 24 = 168.
            val hours = when (interval) {
                "Hourly" -> 1L
                "Daily" -> 24L
                "Weekly" -> 168L
                else -> 24L
            }

            // A run waits for a network connection and a battery that is not low, so it can come
            // later than the period.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            val request = PeriodicWorkRequestBuilder<AutoWallpaperWorker>(hours, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            // UPDATE so a changed interval replaces the existing job.
            workManager.enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        }
    }
}
