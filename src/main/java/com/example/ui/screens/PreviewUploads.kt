/*
 * Builds preview images for a batch of wallpapers and tracks progress in shared Compose state.
 * runPreviewUploads launches one coroutine per wallpaper, and each one calls previewUploadTask.
 * That task waits on a two-permit semaphore, makes and attaches the preview, then raises the done
 * or failed count in previewRun.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.model.Wallpaper
import com.example.viewmodel.WallpaperViewModel
import com.example.work.MediaUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * One preview-upload task used by [runPreviewUploads]. Runs on the shared
 * concurrency [gate], makes the preview for [wallpaper], attaches it to the
 * wallpaper record and bumps the done or failed counter.
 * A failure is recorded without throwing so one bad image cannot stop the rest
 * of the batch.
 */
private suspend fun previewUploadTask(
    gate: Semaphore,
    wallpaper: Wallpaper,
    model: WallpaperViewModel,
    serverUrl: MutableState<String>,
    previewRun: MutableState<PreviewRun?>
) {
    // The acquire sits outside the try, so the finally releases only a permit that was actually
    // taken. A third task waits here until one of the first two releases.
    gate.acquire()
    try {
        try {
            // Make the preview for the image and store it as the wallpaper's thumbnail.
            val previewUrl = MediaUploader.makePreviewFor(
                wallpaper.imageUrl, serverUrl.value)
            model.adminSetThumbnail(wallpaper.id, previewUrl)
            // If previewRun holds null, the let is skipped and the state stays null, so the counts
            // only grow when a run object was set beforehand.
            previewRun.value = previewRun.value?.let { it.copy(done = it.done + 1) }
        } catch (e: Throwable) {
            previewRun.value = previewRun.value?.let { it.copy(failed = it.failed + 1) }
        }
    } finally {
        gate.release()
    }
}

/**
 * Makes a preview for every listed wallpaper and attaches it to the wallpaper
 * record. [list] is the subset to process, [viewModel] and [serverUrl] are the
 * data it acts on, and [previewRun] is the progress state it keeps up to date.
 * Each task runs through [previewUploadTask] on a shared 2-slot [Semaphore], so
 * at most two previews are made at once. Once every task has joined,
 * [previewRun] is marked finished.
 */
internal suspend fun runPreviewUploads(
    scope: CoroutineScope,
    list: List<Wallpaper>,
    viewModel: WallpaperViewModel,
    serverUrl: MutableState<String>,
    previewRun: MutableState<PreviewRun?>
) {
    // Run up to two preview jobs in parallel.
    val gate = Semaphore(2)
    // Every job is launched before any join, so tasks overlap up to the gate limit. With an empty
    // list nothing launches and the run is marked finished at once.
    List(list.size) { index ->
        scope.launch {
            previewUploadTask(gate, list[index], viewModel, serverUrl, previewRun)
        }
    }.forEach { it.join() }

    // All image work is done — mark the run finished. Each wallpaper was
    // attached to its record as its job completed.
    previewRun.value = previewRun.value?.copy(finished = true)
}
