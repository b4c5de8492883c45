/*
 * Uploads one picked file, mirrors its progress into state, and hands the resulting URL to
 * onChange. Any failure but a cancellation is stored in error instead.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.work.MediaUploader
import kotlinx.coroutines.CancellationException

internal class ImagePickUploadAction(
    private val context: Context,
    private val uri: Uri,
    private val onChange: (String) -> Unit,
    private val onBusy: (Boolean) -> Unit,
    private val serverUrl: MutableState<String>,
    private val progress: MutableState<Float?>,
    private val error: MutableState<String?>,
) {
    suspend fun run() {
                    // The finally block clears progress and calls onBusy(false) after both success
                    // and failure, so the caller's busy state always ends.
                    try {
                        val r = MediaUploader.upload(context, uri, serverUrl.value) { p, _ -> progress.value = p }
                        onChange(r.url)
                    } catch (e: CancellationException) {
                        // A cancelled upload is no failure: it ends the caller's coroutine too.
                        throw e
                    } catch (e: Throwable) {
                        // A null exception message falls back to "Upload failed".
                        error.value = e.message ?: "Upload failed"
                    } finally { progress.value = null; onBusy(false) }
    }
}
