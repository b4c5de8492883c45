/*
 * Loads a remote image through Coil at screen size, can paint user edits onto a new bitmap, and
 * passes the result to WallpaperManager for the home screen, the lock screen or both. Edit and
 * clock options are stored per wallpaper id as JSON strings in one shared preferences file.
 * renderEdited and applyEdited both run loadBitmap and then process, and applyEdited also calls
 * setBitmap. apply skips process and sets the loaded image directly. Every suspend entry point
 * moves to Dispatchers.IO and turns failures into null or false instead of throwing.
 */
package com.example.work

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log

import androidx.core.graphics.drawable.toBitmap

import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Fetches a wallpaper image and sets it as the device wallpaper
 * (home / lock screen / both) via WallpaperManager.
 */
object WallpaperApplier {

    /** User "Edit" options that change how a wallpaper is rendered. */
    data class EditOptions(
        val blur: Int = 0,            // blur strength
        val dim: Float = 0f,          // darkness overlay
        val text: String = "",        // overlay text
        val textPosition: String = "top",   // top | center | bottom
        val textColor: Int = Color.WHITE,     // font color (white by default)
        val textScale: Float = 0.07f          // font size as fraction of screen width
    ) {
        /**
         * True when the options change nothing visible; textPosition, textColor and textScale are
         * ignored because without text they have no effect.
         */
        val isDefault: Boolean get() = blur == 0 && dim == 0f && text.isBlank()

        /**
         * Keys are shortened ("pos", "color", "scale") and floats are widened to Double for
         * JSONObject; fromJson must read these same keys.
         */
        fun toJson(): String = JSONObject()
            .put("blur", blur).put("dim", dim.toDouble())
            .put("text", text).put("pos", textPosition)
            .put("color", textColor).put("scale", textScale.toDouble())
            .toString()

        companion object {
            // Yields null for null or blank input and for any parse failure, so a corrupt stored
            // value acts like no saved edits. Missing keys fall back to the constructor defaults.
            fun fromJson(json: String?): EditOptions? = try {
                if (json.isNullOrBlank()) null else JSONObject(json).let {
                    EditOptions(
                        blur = it.optInt("blur", 0),
                        dim = it.optDouble("dim", 0.0).toFloat(),
                        text = it.optString("text", ""),
                        textPosition = it.optString("pos", "top"),
                        textColor = it.optInt("color", Color.WHITE),
                        textScale = it.optDouble("scale", 0.07).toFloat()
                    )
                }
            } catch (_: Throwable) { null }
        }
    }

    private const val PREFS = "velvet_prefs"
    /**
     * Reads the string written by saveEdits under "edit_" plus the id, and yields null if nothing
     * was saved.
     */
    fun savedEdits(context: Context, wallpaperId: String): EditOptions? =
        EditOptions.fromJson(
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("edit_$wallpaperId", null)
        )

    fun saveEdits(context: Context, wallpaperId: String, opts: EditOptions) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("edit_$wallpaperId", opts.toJson()).apply()
    }

    /**
     * Returns null when the request does not produce a SuccessResult or anything throws. Hardware
     * bitmaps are disabled so the result can be drawn on a software Canvas and rescaled in
     * process.
     */
    suspend fun loadBitmap(context: Context, imageUrl: String, width: Int, height: Int): Bitmap? =
        withContext(Dispatchers.IO) {
            runCatching {
                val req = ImageRequest.Builder(context)
                    .data(imageUrl).size(width, height).scale(Scale.FILL).allowHardware(false).build()
                (Coil.imageLoader(context).execute(req) as? SuccessResult)?.drawable?.toBitmap()
            }.getOrNull()
        }

    /** Renders a wallpaper bitmap with the given [opts] applied (shared by preview + apply). */
    fun process(src: Bitmap, opts: EditOptions, targetW: Int, targetH: Int): Bitmap {
        // The output is always exactly targetW×targetH whatever the source size. The steps below
        // draw onto it in the order crop, blur, dim, text, so the text is never blurred or dimmed.
        val out = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)

        // CENTER-CROP the source to fill the screen.
        val scale = maxOf(targetW.toFloat() / src.width, targetH.toFloat() / src.height)
        // The larger ratio makes the source cover both dimensions, and the translate centres the
        // overflow. Example: a 1000×1000 source on a 1080×2400 target gives scale max(1.08,
        // 2.4)=2.4, so the image is 2400×2400 and is shifted by x=(1080−2400)/2=−660, y=0, which
        // crops the sides.
        val m = Matrix().apply {
            setScale(scale, scale)
            postTranslate((targetW - src.width * scale) / 2f, (targetH - src.height * scale) / 2f)
        }
        canvas.drawBitmap(src, m, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))

        // BLUR — cheap strong blur via down/up sampling (applied twice for heavier effect).
        if (opts.blur > 0) {
            // A stronger blur shrinks the image further before it is scaled back up. Example: blur
            // 3 gives factor 3.1, so a 1080×2400 target drops to 348×774 and is stretched back,
            // two times.
            val factor = 1f + opts.blur * 0.7f
            var current = out
            repeat(2) {
                // maxOf(1, …) keeps the size valid when a large blur would round it down to zero.
                val sw = maxOf(1, (targetW / factor).toInt())
                val sh = maxOf(1, (targetH / factor).toInt())
                val small = Bitmap.createScaledBitmap(current, sw, sh, true)
                val big = Bitmap.createScaledBitmap(small, targetW, targetH, true)
                small.recycle()
                // The first pass reads from out itself, which is the returned bitmap and must not
                // be recycled; later intermediates are freed as soon as the next one exists.
                if (current !== out) current.recycle()
                current = big
            }
            // Draws the blurred copy over the sharp crop on the same canvas, then frees the copy.
            canvas.drawBitmap(current, 0f, 0f, null)
            if (current !== out) current.recycle()
        }

        // DIM overlay (clamped subtly darker, not fully black).
        if (opts.dim > 0f) {
            // Strength is capped at 0.85 so the image never goes fully black; dim 0.5 gives alpha
            // 127, and any value above 0.85 gives 216.
            val dimA = (opts.dim.coerceIn(0f, 0.85f) * 255).toInt()
            canvas.drawColor(Color.argb(dimA, 0, 0, 0))
        }

        // TEXT overlay with a soft shadow for readability.
        if (opts.text.isNotBlank()) {
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = opts.textColor
                // Font size scales with width: the default 0.07 on a 1080-wide target gives 75.6
                // px. Shadow blur and offset also scale with width.
                textSize = opts.textScale * targetW
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                setShadowLayer(targetW * 0.012f, 0f, targetW * 0.004f, Color.argb(150, 0, 0, 0))
            }
            // Text wraps within 84% of the width, which leaves 8% on each side; the translate
            // below offsets by (targetW − maxWidth)/2 to match.
            val maxWidth = (targetW * 0.84f).toInt()
            val layout = StaticLayout.Builder
                .obtain(opts.text, 0, opts.text.length, textPaint, maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1.1f)
                .build()
            // blockY is the top of the text block. Top and bottom centre the block on 30% and 72%
            // of the height, and any unrecognised position falls back to top. Example: a 200 px
            // block on a 2400 px target at bottom starts at 1728−100=1628.
            val blockY = when (opts.textPosition) {
                "bottom" -> targetH * 0.72f - layout.height / 2f
                "center" -> (targetH - layout.height) / 2f
                else -> targetH * 0.30f - layout.height / 2f   // top
            }
            // save/restore keeps the translation from affecting anything drawn later on this
            // canvas.
            canvas.save()
            canvas.translate((targetW - maxWidth) / 2f, blockY)
            layout.draw(canvas)
            canvas.restore()
        }
        return out
    }

    /** Renders an edited wallpaper bitmap. */
    suspend fun renderEdited(context: Context, imageUrl: String, opts: EditOptions): Bitmap? =
        withContext(Dispatchers.IO) {
            runCatching {
                val dm = context.resources.displayMetrics
                // Sets a minimum size of 720×1280 for small displays; applyEdited and apply use
                // the same minimums, so a preview is rendered at the size that gets applied.
                val w = dm.widthPixels.coerceAtLeast(720)
                val h = dm.heightPixels.coerceAtLeast(1280)
                // Any load failure, or any exception in process, makes the whole call return null.
                val src = loadBitmap(context, imageUrl, w, h) ?: return@runCatching null
                process(src, opts, w, h)
            }.getOrNull()
        }

    /** Per-wallpaper clock customization. */
    fun savedClock(context: Context, wallpaperId: String): ClockRenderer.ClockOptions? =
        ClockRenderer.ClockOptions.fromJson(
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("clock_$wallpaperId", null)
        )

    /**
     * Stored in the same preferences file as the edit options but under a "clock_" key, so the two
     * never overwrite each other.
     */
    fun saveClock(context: Context, wallpaperId: String, opts: ClockRenderer.ClockOptions) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("clock_$wallpaperId", opts.toJson()).apply()
    }

    /** Renders an edited wallpaper and sets it directly, returning success. */
    suspend fun applyEdited(
        context: Context,
        imageUrl: String,
        type: Int,
        opts: EditOptions
    ): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val dm = context.resources.displayMetrics
            val w = dm.widthPixels.coerceAtLeast(720)
            val h = dm.heightPixels.coerceAtLeast(1280)
            // A failed load returns false without logging; only thrown exceptions reach the log
            // below.
            val src = loadBitmap(context, imageUrl, w, h) ?: return@runCatching false
            setBitmap(context, process(src, opts, w, h), type)
            true
        }.getOrElse {
            Log.e("WallpaperApplier", "Edited apply failed: ${it.message}", it); false
        }
    }

    private fun setBitmap(context: Context, bitmap: Bitmap, type: Int) {
        val wm = WallpaperManager.getInstance(context)
        // Only the exact FLAG_LOCK or FLAG_SYSTEM values choose a single screen; 0 or any other
        // value, including both flags combined, sets both.
        val flags = when (type) {
            WallpaperManager.FLAG_LOCK -> WallpaperManager.FLAG_LOCK
            WallpaperManager.FLAG_SYSTEM -> WallpaperManager.FLAG_SYSTEM
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        // A null crop hint means the whole bitmap is used, and true allows the wallpaper to be
        // backed up.
        wm.setBitmap(bitmap, null, true, flags)
    }

    /**
     * Downloads the image at [imageUrl] and sets it as the device
     * wallpaper. [type] is a WallpaperManager FLAG_*: SYSTEM, LOCK,
     * anything else means both.
     *
     * @return true on success, false if anything failed (blank or
     *         canvas:// URLs return false too).
     */
    suspend fun apply(context: Context, imageUrl: String, type: Int): Boolean = withContext(Dispatchers.IO) {
        if (imageUrl.isBlank() || imageUrl.startsWith("canvas://")) return@withContext false
        runCatching {
            val dm = context.resources.displayMetrics
            val w = dm.widthPixels.coerceAtLeast(720)
            val h = dm.heightPixels.coerceAtLeast(1280)

            val loader = Coil.imageLoader(context)
            val req = ImageRequest.Builder(context)
                .data(imageUrl)
                .size(w, h)
                .scale(Scale.FILL)
                .allowHardware(false)
                .build()
            // Returns false straight out of withContext when Coil reports anything other than
            // success, without logging.
            val result = loader.execute(req) as? SuccessResult ?: return@withContext false
            // Unlike applyEdited, the loaded image is set as it is, with no crop or edits from
            // process.
            val bitmap = result.drawable.toBitmap()

            val wm = WallpaperManager.getInstance(context)
            // Same flag mapping as setBitmap.
            val flags = when (type) {
                WallpaperManager.FLAG_LOCK -> WallpaperManager.FLAG_LOCK
                WallpaperManager.FLAG_SYSTEM -> WallpaperManager.FLAG_SYSTEM
                else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            }
            wm.setBitmap(bitmap, null, true, flags)
            true
        }.getOrElse {
            // Any exception from loading, conversion or setting the wallpaper is logged and
            // reported as false.
            Log.e("WallpaperApplier", "Failed to apply wallpaper: ${it.message}", it)
            false
        }
    }
}
