/*
 * Uploads one chosen file and hands its URL to onChange, or stores the error message.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.work.MediaUploader
import kotlinx.coroutines.CancellationException

private suspend fun pickAndUpload(context: Context, uri: Uri, onChange: (String) -> Unit, onBusy: (Boolean) -> Unit, serverUrl: MutableState<String>, progress: MutableState<Float?>, error: MutableState<String?>) {
    try {
        val r = MediaUploader.upload(context, uri, serverUrl.value) { p, _ -> progress.value = p }
        onChange(r.url)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        error.value = e.message ?: "Upload failed"
    } finally {
        // Runs on success and failure alike, clearing progress and ending the busy state.
        progress.value = null
        onBusy(false)
    }
}
