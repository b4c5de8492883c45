/*
 * Logs a views analytics event for the wallpaper at each newly reached position, skipping repeated
 * positions.
 */
package com.example.ui.screens

import android.content.Context
import com.example.model.Wallpaper
import com.example.work.Analytics
import kotlin.collections.getOrNull
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class WallpaperSwipeCollector(
    private val last: Ref.IntRef,
    private val list: List<Wallpaper>,
    private val context: Context
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // last persists across emissions, so an emitted sequence of 3 then 3 logs only once.
        if (value != last.element) {
            last.element = value
            // getOrNull skips positions outside the list without logging.
            list.getOrNull(value)?.let { Analytics.log(context, "views", it.id) }
        }
    }
}
