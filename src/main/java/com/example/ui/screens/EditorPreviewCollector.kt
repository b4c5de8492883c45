/*
 * Turns each clock-option update into a new preview bitmap and writes it into the shared state.
 * Rendering runs on the default dispatcher, and only the finished bitmap is assigned back in the
 * collector's context.
 */
package com.example.ui.screens

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Redraws the editor preview with the clock overlay whenever the clock
 * options change; with the clock disabled the source bitmap is shown as is.
 */
internal class EditorPreviewCollector(
    private val source: Bitmap,
    private val context: Context,
    private val preview: MutableState<Bitmap?>,
) : kotlinx.coroutines.flow.FlowCollector<com.example.work.ClockRenderer.ClockOptions> {
    override suspend fun emit(opts: com.example.work.ClockRenderer.ClockOptions) {
        val rendered = withContext(Dispatchers.Default) {
            if (!opts.enabled) return@withContext source
            // Draws on a mutable ARGB_8888 copy, so the source stays untouched for later
            // emissions.
            val bmp = source.copy(Bitmap.Config.ARGB_8888, true)
            val prayer = if (opts.showPrayer) {
                // If the prayer line lookup fails, it yields null and the redraw still goes ahead.
                runCatching { com.example.work.ClockRenderer.prayerLine(context, opts.digits) }.getOrNull()
            } else null
            com.example.work.ClockRenderer.draw(context, android.graphics.Canvas(bmp), opts, java.util.Calendar.getInstance(), prayer)
            bmp
        }
        preview.value = rendered
    }
}
