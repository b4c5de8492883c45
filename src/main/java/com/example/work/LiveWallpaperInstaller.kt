package com.example.work

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Live Wallpaper helper.
 *
 * We honour the fact that Android requires the user to pick a wallpaper via the
 * system UI (ACTION_CHANGE_LIVE_WALLPAPER).  The ceremony here is:
 *   1. Download the chosen video URL to internal storage.
 *   2. Persist the local path in SharedPreferences.
 *   3. Launch the system live-wallpaper picker with our wallpaper service pre-selected.
 *
 * The user confirms on the system screen.
 */
object LiveWallpaperInstaller {

    const val PREFS             = "velvet_prefs"
    const val KEY_SOURCE        = "live_wp_source"
    /**
     * Rewritten with the current epoch milliseconds on every successful save, so two saves made in
     * different milliseconds always store different values.
     */
    const val KEY_VERSION       = "live_wp_version"
    const val KEY_CLOCK_BG      = "clock_bg_path"
    const val KEY_CLOCK_OPTS    = "clock_opts"

    // ── Clock wallpaper ───────────────────────────────────────────

    /**
     * Save a pre-rendered clock background bitmap and configure the live
     * wallpaper service to show a clock overlay on top of it.
     *
     * Call this after rendering the bitmap with ClockRenderer.
     * Returns true on success; caller should then invoke [openSystemPicker].
     */
    fun prepareClock(
        context: Context,
        background: Bitmap,
        opts: ClockRenderer.ClockOptions,
    ): Boolean {
        return runCatching {
            // The timestamp in the name gives each background a new path, so the stored
            // KEY_CLOCK_BG value changes with every save.
            val dst = File(context.filesDir, "clock_bg_${System.currentTimeMillis()}.jpg")
            FileOutputStream(dst).use { out ->
                background.compress(Bitmap.CompressFormat.JPEG, 92, out)
            }
            // Cleanup old clock backgrounds
            context.filesDir.listFiles()?.filter {
                // Deletion happens only after the new JPEG is written, so if opening the output
                // file throws, runCatching returns false and the older backgrounds are kept.
                it.name.startsWith("clock_bg_") && it != dst
            }?.forEach { it.delete() }

            // commit() writes synchronously, so the path, options and source are stored before
            // this method returns.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CLOCK_BG,   dst.absolutePath)
                .putString(KEY_CLOCK_OPTS, opts.toJson())
                .putString(KEY_SOURCE,     "clock://")
                .putLong(KEY_VERSION,      System.currentTimeMillis())
                .commit()
            true
        }.getOrDefault(false)
    }

    // ── Core prepare ─────────────────────────────────────────────

    /**
     * Download [videoUrl] to internal storage if it is an HTTP URL, then persist the
     * local path.  If [videoUrl] is blank the Aurora canvas sentinel is stored;
     * any other value is stored directly.
     *
     * Returns true on success.
     */
    suspend fun prepare(context: Context, videoUrl: String): Boolean = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val source = when {
            // Matches both http and https. A string like "httpx" also lands here; URL() then
            // throws and the call returns false.
            videoUrl.startsWith("http") -> {
                // Download to internal storage
                runCatching {
                    // The download goes to a fixed temporary name first and is renamed to a
                    // timestamped name only after the copy finishes.
                    val dst = File(context.filesDir, "live_wallpaper_tmp.mp4")
                    val conn = URL(videoUrl).openConnection() as HttpURLConnection
                    // Timeouts are in milliseconds: 15 s to connect and 30 s of silence while
                    // reading.
                    conn.connectTimeout = 15_000
                    conn.readTimeout    = 30_000
                    conn.instanceFollowRedirects = true
                    conn.inputStream.use { inp -> dst.outputStream().use { out -> inp.copyTo(out) } }
                    conn.disconnect()
                    // Rename to stable path
                    val stable = File(context.filesDir, "live_wallpaper_${System.currentTimeMillis()}.mp4")
                    dst.renameTo(stable)
                    // Delete old files
                    context.filesDir.listFiles()?.filter {
                        // The temporary file also matches this prefix and suffix, so any leftover
                        // "live_wallpaper_tmp.mp4" is removed here as well.
                        it.name.startsWith("live_wallpaper_") && it.name.endsWith(".mp4") && it != stable
                    }?.forEach { it.delete() }
                    stable.absolutePath
                }.getOrElse {
                    Log.e("LiveWallpaper", "Download failed: ${it.message}")
                    // Leaves prepare entirely with false, so the preferences are not touched and
                    // the previously stored source stays in effect.
                    return@withContext false
                }
            }
            // Covers "" and whitespace-only input such as "  ".
            videoUrl.isBlank() -> "canvas://aurora"
            else               -> videoUrl   // content:// or canvas://
        }
        prefs.edit()
            .putString(KEY_SOURCE, source)
            .putLong(KEY_VERSION, System.currentTimeMillis())
            .commit()
        true
    }

    // ── Status check ─────────────────────────────────────────────

    /** True when our package currently provides the active live wallpaper on this device. */
    fun isActive(context: Context): Boolean {
        val wm   = WallpaperManager.getInstance(context)
        // wallpaperInfo is null when the current wallpaper is a static image, so that case counts
        // as inactive.
        val info = wm.wallpaperInfo ?: return false
        // Only the package is compared, so any live wallpaper service in this package counts as
        // active.
        return info.packageName == context.packageName
    }

    // ── System picker ────────────────────────────────────────────

    /**
     * Open the Android system live-wallpaper picker with our service pre-selected.
     * If that fails, fall back to the generic live-wallpaper chooser.
     */
    fun openSystemPicker(context: Context) {
        val component = ComponentName(context, GlowallLiveWallpaperService::class.java)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component)
            // Needed because the context may be an application context rather than an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If the targeted picker cannot be started, for example because no activity handles the
        // action, the generic chooser is tried. A failure there is swallowed too, and the caller
        // gets no signal.
        runCatching { context.startActivity(intent) }
            .onFailure {
                // Open generic picker instead
                runCatching {
                    context.startActivity(
                        Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
    }
}
