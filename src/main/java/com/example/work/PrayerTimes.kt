/*
 * Computes five prayer times offline for the saved city and schedules a one-shot worker at the
 * next boundary. timesFor converts the date to a Julian day and refines each time through
 * sunPosition, midDay, angleTime and asrTime. It then converts those times to device-local epoch
 * milliseconds. currentAndNext and scheduleNext build on those times, and preferredCategories maps
 * a period to search terms.
 */
package com.example.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Offline prayer-time math (Fajr 18°, Isha 18°, Asr shadow factor 2).
 * Entirely offline; coordinates come from the user's chosen city.
 */
object PrayerTimes {

    data class City(val name: String, val bangla: String, val lat: Double, val lng: Double)

    val cities = listOf(
        City("Dhaka", "ঢাকা", 23.8103, 90.4125),
        City("Chattogram", "চট্টগ্রাম", 22.3569, 91.7832),
        City("Sylhet", "সিলেট", 24.8949, 91.8687),
        City("Rajshahi", "রাজশাহী", 24.3745, 88.6042),
        City("Khulna", "খুলনা", 22.8456, 89.5403),
        City("Barishal", "বরিশাল", 22.7010, 90.3535),
        City("Rangpur", "রংপুর", 25.7439, 89.2752),
        City("Mymensingh", "ময়মনসিংহ", 24.7471, 90.4203),
        City("Cumilla", "কুমিল্লা", 23.4607, 91.1809)
    )

    val names = listOf("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha")
    val namesBn = listOf("ফজর", "যোহর", "আসর", "মাগরিব", "এশা")

    // ---- trig helpers (degrees) ----
    private fun dsin(d: Double) = Math.sin(Math.toRadians(d))
    private fun dcos(d: Double) = Math.cos(Math.toRadians(d))
    private fun dtan(d: Double) = Math.tan(Math.toRadians(d))
    private fun darcsin(x: Double) = Math.toDegrees(Math.asin(x))
    /**
     * Clamping returns 0 or 180 degrees instead of NaN when the sun never reaches the angle.
     */
    private fun darccos(x: Double) = Math.toDegrees(Math.acos(x.coerceIn(-1.0, 1.0)))
    private fun darctan2(y: Double, x: Double) = Math.toDegrees(Math.atan2(y, x))
    private fun darccot(x: Double) = Math.toDegrees(Math.atan(1.0 / x))
    /**
     * This is a floor-based modulo into [0, b), so fix(-30.0, 360.0) is 330.0.
     */
    private fun fix(a: Double, b: Double): Double {
        val x = a - b * Math.floor(a / b)
        return if (x < 0) x + b else x
    }

    /**
     * Month is 1-based, and January and February count as months 13 and 14 of the previous year.
     * Example: 2000-01-01 gives 2451544.5.
     */
    private fun julian(year: Int, month: Int, day: Int): Double {
        var y = year; var m = month
        if (m <= 2) { y -= 1; m += 12 }
        val a = Math.floor(y / 100.0)
        val b = 2 - a + Math.floor(a / 4.0)
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524.5
    }

    /**
     * Returns the sun's declination in degrees and the equation of time in hours, using days
     * counted from 2451545.0.
     */
    private fun sunPosition(jd: Double): Pair<Double, Double> {
        val d = jd - 2451545.0
        val g = fix(357.529 + 0.98560028 * d, 360.0)
        val q = fix(280.459 + 0.98564736 * d, 360.0)
        val l = fix(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g), 360.0)
        val e = 23.439 - 0.00000036 * d
        val ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0
        val eqt = q / 15.0 - fix(ra, 24.0)
        val dec = darcsin(dsin(e) * dsin(l))
        return dec to eqt
    }

    /** Returns the 5 prayer times of [day] as epoch milliseconds. */
    fun timesFor(city: City, day: Calendar): List<Long> {
        // timezone offset from UTC for this date
        val tzHours = TimeZone.getDefault().getOffset(day.timeInMillis) / 3_600_000.0
        // Subtracting lng/360 moves the day's start to the city's longitude.
        val jd = julian(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
            day.get(Calendar.DAY_OF_MONTH)) - city.lng / 360.0

        var fajr = 5.0; var dhuhr = 12.0
        var asr = 13.0; var sunset = 18.0; var isha = 18.0
        // Each pass recomputes every time with the previous estimate as the day fraction, so the
        // sun's position is taken nearer the actual event.
        repeat(2) {
            fajr = angleTime(jd, city, 18.0, fajr / 24, true)
            dhuhr = midDay(jd, dhuhr / 24)
            asr = asrTime(jd, city, 2.0, asr / 24)
            sunset = angleTime(jd, city, 0.833, sunset / 24, false)
            isha = angleTime(jd, city, 18.0, isha / 24, false)
        }
        // Times are in the city's solar hours, and adding tzHours - lng/15 converts them to device
        // clock hours. For Dhaka at UTC+6 the shift is 6 - 6.0275 = -0.0275 hours.
        val off = tzHours - city.lng / 15.0
        // Dhuhr gets one extra minute, and sunset is reported as Maghrib.
        val arr = listOf(fajr + off, dhuhr + off + 1.0 / 60, asr + off, sunset + off, isha + off)
        val base = (day.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return arr.map { base + (it * 3_600_000).toLong() }
    }

    private fun midDay(jd: Double, t: Double): Double {
        val eqt = sunPosition(jd + t).second
        return fix(12 - eqt, 24.0)
    }

    private fun angleTime(jd: Double, city: City, angle: Double, t: Double, before: Boolean): Double {
        val dec = sunPosition(jd + t).first
        val noon = midDay(jd, t)
        val lat = city.lat
        // This is the cosine of the hour angle at which the sun's altitude equals -angle. A
        // positive angle is therefore below the horizon, and `before` picks the morning side of
        // noon.
        val v = (-dsin(angle) - dsin(dec) * dsin(lat)) / (dcos(dec) * dcos(lat))
        val ha = darccos(v) / 15.0
        return noon + if (before) -ha else ha
    }

    private fun asrTime(jd: Double, city: City, shadow: Double, t: Double): Double {
        val dec = sunPosition(jd + t).first
        // a is the altitude at which a shadow equals shadow times the object's height plus its
        // noon shadow. Passing -a makes it an altitude above the horizon, taken after noon.
        val a = darccot(shadow + dtan(Math.abs(city.lat - dec)))
        return angleTime(jd, city, -a, t, false)
    }

    // ------------- scheduling ---------------

    const val KEY_MODE = "auto_wallpaper_mode"
    const val KEY_CITY = "prayer_city"
    private const val WORK_NAME = "velvet_prayer_wallpaper"

    fun city(context: Context): City {
        val saved = context.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE)
            .getString(KEY_CITY, "Dhaka")
        // A missing or unknown saved name falls back to the first city.
        return cities.find { it.name == saved } ?: cities.first()
    }

    /** Index of the current prayer period (0..4) given [now], with 4 before dawn, and the next prayer time. */
    fun currentAndNext(context: Context, now: Long = System.currentTimeMillis()): Pair<Int, Long> {
        val c = city(context)
        val today = Calendar.getInstance()
        val times = timesFor(c, today)
        var cur = -1
        // cur is the last time not after now. It stays -1 before Fajr, which is reported as period
        // 4.
        for (i in times.indices.reversed()) if (times[i] <= now) { cur = i; break }
        // After Isha, the next boundary is tomorrow's Fajr.
        val next = times.firstOrNull { it > now } ?: timesFor(c, Calendar.getInstance().apply {
            add(Calendar.DATE, 1)
        }).first()
        return (if (cur < 0) 4 else cur) to next
    }

    /** Enqueue a one-shot worker that will fire at the next prayer boundary. */
    fun scheduleNext(context: Context, runNow: Boolean = false) {
        val (_, next) = currentAndNext(context)
        // The delay runs to 30 seconds past the next boundary, and a boundary already passed
        // clamps to zero.
        val delay = if (runNow) 0L else (next - System.currentTimeMillis() + 30_000L).coerceAtLeast(0)
        val req = OneTimeWorkRequest.Builder(PrayerWallpaperWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE under one unique name keeps at most one pending request, so repeated calls
        // reschedule rather than stack.
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, req)
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context.applicationContext).cancelUniqueWork(WORK_NAME)
    }

    /** Search terms matched to the prayer period for that time of day. */
    fun preferredCategories(period: Int): List<String> = when (period) {
        0 -> listOf("nature", "flowers", "islamic", "minimal")        // Fajr
        1 -> listOf("nature", "architecture", "cars", "abstract", "anime") // Dhuhr
        2 -> listOf("animals", "sports", "gaming", "ai art", "nature")     // Asr
        3 -> listOf("abstract", "space", "islamic", "sunset")         // Maghrib
        // Values outside 0..4 fall through to the same list as Isha.
        4 -> listOf("dark", "amoled", "space")                        // Isha
        else -> listOf("dark", "amoled", "space")
    }
}
