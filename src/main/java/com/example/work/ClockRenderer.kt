/*
 * Draws a clock overlay onto a Canvas: the time, optional date lines and an optional next-prayer
 * line. Settings come from ClockOptions, which is saved as JSON. The draw method picks a style
 * through fontFor, loads its Typeface through the shared typeface cache, and sizes the time from
 * the canvas width. It then clamps the time block inside the canvas and stacks wrapped, centered
 * StaticLayout lines under it. prayerLine builds the text that callers can pass to draw as its
 * prayer argument.
 */
package com.example.work

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import androidx.core.content.res.ResourcesCompat

import com.example.R

import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

/**
 * Draws the clock overlay onto a canvas. A style uses its font resource, or
 * the system font named in [ClockFont.system], which is also the fallback
 * when the resource can't be loaded.
 */
object ClockRenderer {

    /**
     * A style with res 0 takes its system family, and so does a style whose resource fails to
     * load. When system is also null, typeface falls back to sans-serif-light.
     */
    data class ClockFont(
        val id: String,          // stored value
        val label: String,       // UI label
        val res: Int = 0,        // R.font.* id (0 = none)
        val system: String? = null
    )

    /** Font styles per digit system. */
    val fonts: Map<String, List<ClockFont>> = mapOf(
        "en" to listOf(
            ClockFont("classic", "Classic", R.font.clock_en_classic),
            ClockFont("bold", "Bold", R.font.clock_en_bold),
            ClockFont("tall", "Tall", R.font.clock_en_tall),
            ClockFont("digital", "Digital", R.font.clock_en_digital),
            ClockFont("elegant", "Elegant", R.font.clock_en_elegant),
            ClockFont("script", "Script", R.font.clock_en_script),
            ClockFont("thin", "Thin", system = "sans-serif-thin"),
        ),
        "bn" to listOf(
            ClockFont("classic", "সাধারণ", R.font.clock_bn_classic),
            ClockFont("bold", "মোটা", R.font.clock_bn_bold),
            ClockFont("round", "গোল", R.font.clock_bn_round),
            ClockFont("stylish", "স্টাইলিশ", R.font.clock_bn_stylish),
            ClockFont("elegant", "ক্লাসিক", R.font.clock_bn_elegant),
        ),
        "ar" to listOf(
            ClockFont("classic", "Classic", R.font.clock_ar_classic),
            ClockFont("bold", "Bold", R.font.clock_ar_bold),
            ClockFont("kufi", "Kufi", R.font.clock_ar_kufi),
            ClockFont("naskh", "Naskh", R.font.clock_ar_naskh),
            ClockFont("display", "Display", R.font.clock_ar_display),
        )
    )

    /**
     * For example, fontFor("ar", "thin") returns the Arabic "classic" style, because "thin" exists
     * only in the "en" list. list.first() needs every list to be non-empty, which holds for all
     * three lists shown.
     */
    fun fontFor(lang: String, id: String): ClockFont {
        // Unknown digit systems fall back to the English styles, unknown ids to the first style.
        val list = fonts[lang] ?: fonts.getValue("en")
        return list.firstOrNull { it.id == id } ?: list.first()
    }

    /**
     * Entries are only added, never removed. Styles with the same res and system share one
     * Typeface.
     */
    private val typefaceCache = HashMap<String, Typeface>()

    /**
     * The key joins res and system, for example "0:sans-serif-thin" for the Thin style.
     */
    fun typeface(context: Context, f: ClockFont): Typeface = typefaceCache.getOrPut("${f.res}:${f.system}") {
        var tf: Typeface? = null
        try {
            // Any Throwable from loading the font is swallowed, so a missing or broken font
            // resource falls through to the system family.
            if (f.res != 0) tf = ResourcesCompat.getFont(context, f.res)
        } catch (_: Throwable) {
        }
        // The fallback is cached as well, so a failed resource load is not retried for the life of
        // the object.
        tf ?: Typeface.create(f.system ?: "sans-serif-light", Typeface.NORMAL)
    }

    data class ClockOptions(
        val enabled: Boolean = false,
        val digits: String = "bn",
        val font: String = "classic",
        /** Position as fractions of width/height (0..1), the time block's center. */
        val x: Float = 0.5f,
        val y: Float = 0.2f,
        val color: Int = Color.WHITE,
        val showEnglishDate: Boolean = true,
        val showBanglaDate: Boolean = true,
        val showHijriDate: Boolean = true,
        val hijriAdjust: Int = 0,
        val showPrayer: Boolean = true,
        val use24h: Boolean = false,
        val showOnLock: Boolean = false,
        /** Size multiplier for the whole block. */
        val scale: Float = 1f
    ) {
        /**
         * The short keys written here ("en", "bn", "hj", "hjAdj", "h24", "lock") are the ones
         * fromJson reads back.
         */
        fun toJson(): String = JSONObject().apply {
            put("enabled", enabled); put("digits", digits); put("font", font)
            put("x", x.toDouble()); put("y", y.toDouble()); put("color", color)
            put("en", showEnglishDate); put("bn", showBanglaDate); put("hj", showHijriDate); put("hjAdj", hijriAdjust)
            put("prayer", showPrayer); put("h24", use24h); put("lock", showOnLock)
            put("scale", scale.toDouble())
        }.toString()

        companion object {
            // Returns null for null or blank input and for any parse error, so callers must supply
            // their own defaults in those cases.
            fun fromJson(s: String?): ClockOptions? {
                if (s.isNullOrBlank()) return null
                return try {
                    val o = JSONObject(s)
                    // Older format: "position" (top|center) and "style" keys.
                    val legacyStyle = o.optString("style", "")
                    // The legacy keys act only as defaults. "position":"center" gives y 0.42 only
                    // when "y" is absent, and "style":"bold" gives font "bold" only when "font" is
                    // absent; any other style gives "classic".
                    val defY = if (o.optString("position", "top") == "center") 0.42 else 0.2
                    ClockOptions(
                        enabled = o.optBoolean("enabled", false),
                        digits = o.optString("digits", "bn"),
                        font = o.optString("font", when (legacyStyle) {
                            "bold" -> "bold"; else -> "classic"
                        }),
                        x = o.optDouble("x", 0.5).toFloat(),
                        y = o.optDouble("y", defY).toFloat(),
                        color = o.optInt("color", Color.WHITE),
                        showEnglishDate = o.optBoolean("en", true),
                        showBanglaDate = o.optBoolean("bn", true),
                        showHijriDate = o.optBoolean("hj", true),
                        hijriAdjust = o.optInt("hjAdj", 0),
                        showPrayer = o.optBoolean("prayer", true),
                        use24h = o.optBoolean("h24", false),
                        showOnLock = o.optBoolean("lock", false),
                        scale = o.optDouble("scale", 1.0).toFloat()
                    )
                } catch (_: Throwable) {
                    null
                }
            }
        }
    }

    /**
     * With w = 1080, the shadow has radius 10.8 and is offset 3.24 px down in black at alpha 110.
     */
    private fun shadow(p: Paint, w: Int) {
        // Soft drop shadow scaled to the canvas width.
        p.setShadowLayer(0.01f * w, 0f, 0.003f * w, Color.argb(110, 0, 0, 0))
    }

    /** Next prayer and the time left until it; [now] in ms. */
    fun prayerLine(context: Context, lang: String, now: Long = System.currentTimeMillis()): String {
        val (cur, ts) = PrayerTimes.currentAndNext(context, now)
        // The index wraps modulo 5, so after the last of the five prayers the next one is index 0.
        // ts is used as the epoch milliseconds of that next prayer.
        val next = (cur + 1) % 5
        // Integer division rounds down and a past ts clamps to 0. For example, 125 minutes left
        // gives h = 2 and m = 5, which prints "2h 5m" in English.
        val remMin = ((ts - now) / 60000).coerceAtLeast(0)
        val h = remMin / 60
        val m = remMin % 60
        // The Bangla and Arabic forms drop the hour part when h is 0 and convert the numbers with
        // MultiCalendar.digits.
        if (lang == "bn") {
            val name = PrayerTimes.namesBn[next]
            val rem = if (h > 0)
                "${MultiCalendar.digits(h.toString(), "bn")} ঘণ্টা ${MultiCalendar.digits(m.toString(), "bn")}"
            else MultiCalendar.digits(m.toString(), "bn")
            return "$name $rem মিনিট পর"
        }
        if (lang == "ar") {
            val names = listOf("الفجر", "الظهر", "العصر", "المغرب", "العشاء")
            val rem = if (h > 0)
                "${MultiCalendar.digits(h.toString(), "ar")} س ${MultiCalendar.digits(m.toString(), "ar")} د"
            else "${MultiCalendar.digits(m.toString(), "ar")} دقيقة"
            return "${names[next]} بعد $rem"
        }
        val rem = if (h > 0) "${h}h ${m}m" else "${m} min"
        return "${PrayerTimes.names[next]} in $rem"
    }

    fun draw(context: Context, c: Canvas, o: ClockOptions, now: Calendar, prayer: String?) {
        if (!o.enabled) return
        val w = c.width
        val height = c.height

        // Calendar.HOUR reports noon and midnight as 0, so they are shown as 12.
        val hour12 = now.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        val hour = if (o.use24h) now.get(Calendar.HOUR_OF_DAY) else hour12
        val time = buildString {
            // Only the 24-hour form is zero-padded: 9:05 in 12-hour mode, 09:05 in 24-hour mode.
            append(if (o.use24h) String.format(Locale.US, "%02d", hour) else "$hour")
            append(":")
            append(String.format(Locale.US, "%02d", now.get(Calendar.MINUTE)))
        }.let { MultiCalendar.digits(it, o.digits) }
        // User size multiplier, clamped.
        val scale = o.scale.coerceIn(0.6f, 1.4f)

        val font = fontFor(o.digits, o.font)
        val tp = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = o.color
            textAlign = Paint.Align.CENTER
            typeface = typeface(context, font)
        }
        // Size the text so "00:00" spans a fixed fraction of the width,
        // with the point size capped relative to the width.
        tp.textSize = 100f
        // Measuring the widest-looking reference at size 100 gives a width ratio for this
        // typeface. The floor of 1 avoids dividing by zero.
        val refW = tp.measureText(MultiCalendar.digits("00:00", o.digits)).coerceAtLeast(1f)
        val targetW = w * 0.66f * scale
        // Example with w = 1080 and scale 1: targetW is 712.8. If refW is 250, the size is 285.12,
        // which is under the cap of 453.6.
        val size = (targetW * 100f / refW).coerceAtMost(w * 0.42f * scale)
        tp.textSize = size
        shadow(tp, w)

        val tb = Rect(); tp.getTextBounds(time, 0, time.length, tb)
        // Clamp so the block never leaves the screen (x by its measured width).
        val halfW = tp.measureText(time) / 2f
        // The 2% margin plus half the measured text width keeps the whole time string on the
        // canvas horizontally. A time wider than 96% of the canvas has no such room and is
        // centered.
        val cx = (o.x * w).coerceIn(minOf(halfW + 0.02f * w, w / 2f), maxOf(w - halfW - 0.02f * w, w / 2f))
        val cyCenter = (o.y * height).coerceIn(0.03f * height + tb.height() / 2f, height * 0.95f)
        // tb.top is negative and tb.bottom is the part below the baseline. Subtracting their
        // midpoint centers the glyphs' bounds on cyCenter.
        val baseline = cyCenter - (tb.top + tb.bottom) / 2f
        c.drawText(time, cx, baseline, tp)

        // The date lines start below any descent of the time glyphs, or at the baseline if there
        // is none.
        val after = baseline + tb.bottom.coerceAtLeast(0)

        val lines = buildList {
            if (o.showBanglaDate) add(MultiCalendar.banglaLine(now))
            if (o.showEnglishDate) add(MultiCalendar.englishLine(now))
            if (o.showHijriDate) add(MultiCalendar.hijriLine(now, o.hijriAdjust))
            if (o.showPrayer && prayer != null) add("🕌 $prayer")
        }
        // With every line disabled, and no prayer text, only the time is drawn.
        if (lines.isEmpty()) return

        val dp = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = o.color
            // Date text is 4% of the width, with the user scale capped at 1.15 so long lines wrap
            // less.
            textSize = w * 0.04f * scale.coerceAtMost(1.15f)
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        shadow(dp, w)
        var cy = after + w * 0.035f
        val maxW = (w * 0.86f).toInt()
        // The block is 86% of the width, so left is limited to the range from 0.02w to 0.12w.
        val left = (cx - maxW / 2f).coerceIn(0.02f * w, 0.98f * w - maxW)
        for (line in lines) {
            val sl = StaticLayout.Builder.obtain(line, 0, line.length, dp, maxW)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
            // StaticLayout draws from the origin, so the canvas is translated for each line. save
            // and restore undo the translation before the next line.
            c.save()
            c.translate(left, cy)
            sl.draw(c)
            c.restore()
            // sl.height includes every wrapped row, so a line that wraps pushes the following
            // lines down.
            cy += sl.height + w * 0.006f
        }
    }
}
