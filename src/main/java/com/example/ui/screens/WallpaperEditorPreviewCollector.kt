/*
 * Re-renders the editor preview for each emitted set of clock options and publishes the resulting
 * bitmap to a Compose state.
 */
package com.example.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.example.work.ClockRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class WallpaperEditorPreviewCollector(
    private val bitmap: Bitmap,
    private val context: Context,
    private val previewState: MutableState<Bitmap?>
) : FlowCollector<ClockRenderer.ClockOptions> {
    override suspend fun emit(value: ClockRenderer.ClockOptions) {
        // Rendering runs on Dispatchers.Default, and previewState is assigned only afterwards, so
        // it keeps the previous bitmap while a render is in progress.
        val rendered = withContext(
            Dispatchers.Default,
            WallpaperEditorPreviewRender(value, bitmap, context)
        )
        previewState.value = rendered
    }
}
