/*
 * Uploads items one by one, writing each item's status, progress and error as it goes, and counts
 * successes and failures for one closing message.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.viewmodel.WallpaperViewModel
import com.example.work.MediaUploader
import kotlinx.coroutines.CancellationException

// Uploads and publishes every included item that is not done yet, then reports the totals.
private suspend fun uploadSelectedItems(items: SnapshotStateList<BulkItem>, context: Context, viewModel: WallpaperViewModel, serverUrl: MutableState<String>, category: MutableState<String>, collection: MutableState<String>, extraTags: MutableState<String>, running: MutableState<Boolean>, message: MutableState<String>) {
    // Done items are skipped, so running again only retries failed or never-sent ones.
    val todo = items.filter { it.include && it.status != "done" }
    var ok = 0
    var failed = 0
    for (item in todo) {
        // Reset before each attempt so a retried item drops its old progress and error.
        item.status = "uploading"
        item.progress = 0f
        item.error = null
        try {
            // The progress callback writes straight into the item; publishing starts only after
            // the upload returns.
            val uploaded = MediaUploader.upload(context, item.uri, serverUrl.value) { p, _ -> item.progress = p }
            viewModel.adminPublish(
                item.title.trim(),
                category.value,
                autoTags(item.title, category.value, collection.value, extraTags.value),
                uploaded.url,
                item.premium,
                uploaded.isVideo,
                uploaded.videoUrl,
                uploaded.resolution,
                uploaded.fileSize,
                collection.value.trim(),
                item.colorHex,
            )
            item.status = "done"
            ok++
        } catch (e: CancellationException) {
            // A cancelled run stops here instead of failing the remaining items.
            throw e
        } catch (e: Throwable) {
            item.status = "failed"
            item.error = e.message
            failed++
        }
    }
    running.value = false
    message.value = if (failed == 0) "🎉 $ok wallpaper(s) published!" else "$ok published, $failed failed — tap Upload again to retry the failed ones."
}
