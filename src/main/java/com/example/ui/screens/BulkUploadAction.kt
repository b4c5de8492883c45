/*
 * Uploads each selected wallpaper item in turn and publishes it through the view model, writing
 * the item's status, progress and error fields as it goes. run works on one item at a time. The
 * upload result supplies the URLs and media details, a category is created first when none
 * matches, and then adminPublish is called. The shared running and message states are set only
 * once, after the whole queue has been processed.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.viewmodel.WallpaperViewModel
import com.example.work.MediaUploader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class BulkUploadAction(
    private val items: SnapshotStateList<BulkItem>,
    private val context: Context,
    private val viewModel: WallpaperViewModel,
    private val serverUrl: MutableState<String>,
    private val globalCat: String,
    private val collection: MutableState<String>,
    private val extraTags: MutableState<String>,
    private val running: MutableState<Boolean>,
    private val message: MutableState<String>,
) {
    suspend fun run() {
                    var published = 0; var failed = 0
                    // Items that are excluded or already "done" are skipped, so running again
                    // retries only the pending and failed items.
                    val queue = items.filter { it.include && it.status != "done" }
                    queue.forEach { it ->
                        it.status = "uploading"; it.progress = 0f; it.error = null
                        try {
                            val r = MediaUploader.upload(context, it.uri, serverUrl.value) { p, _ -> it.progress = p }
                            val rawCat = catOf(globalCat, it).trim()
                            // An existing category is matched without regard to case so its stored
                            // spelling is reused: a raw value of "nature" with an existing
                            // "Nature" gives "Nature". With no match, the trimmed raw value is
                            // used.
                            val catName = viewModel.categories.value
                                .firstOrNull { c -> c.name.equals(rawCat, ignoreCase = true) }?.name ?: rawCat
                            // Create the category first if it does not exist yet.
                            if (viewModel.categories.value.none { c -> c.name.equals(catName, ignoreCase = true) }) {
                                // Suspends until adminCreateCategory calls either of its two
                                // callbacks. Both callbacks resume, so publishing goes ahead
                                // whether or not the create succeeded.
                                suspendCancellableCoroutine<Unit> { cont ->
                                    viewModel.adminCreateCategory(catName, r.url, { cont.resume(Unit) }, { cont.resume(Unit) })
                                }
                            }
                            viewModel.adminPublish(
                                title = it.title.trim(), category = catName,
                                tags = tagsOf(globalCat, collection, extraTags, it), imageUrl = r.url, isPremium = it.premium,
                                isVideo = r.isVideo, videoUrl = r.videoUrl,
                                resolution = r.resolution, fileSizeBytes = r.fileSize,
                                collection = collection.value.trim(),
                                colorHex = it.colorHex,
                                movingThumbnailUrl = r.thumbUrl,
                            )
                            it.status = "done"; published++
                        } catch (e: CancellationException) {
                            // A cancelled run stops here instead of failing the remaining items.
                            throw e
                        } catch (e: Throwable) {
                            // Only this item is marked failed with the exception's message, and
                            // the loop moves on to the next item.
                            it.status = "failed"; it.error = e.message; failed++
                        }
                    }
                    running.value = false
                    // For example, 3 published and 0 failed gives the success line, while 2
                    // published and 1 failed gives the retry hint.
                    message.value = if (failed == 0) "🎉 $published wallpaper(s) published!"
                              else "$published published, $failed failed — tap Upload again to retry the failed ones."
    }
}
