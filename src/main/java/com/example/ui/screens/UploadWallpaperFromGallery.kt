/*
 * Uploads a picked gallery file with MediaUploader and reports the outcome through state holders
 * owned by the caller. Old messages are cleared first, and upload progress and status flow into
 * state as they arrive. The result's URLs, resolution, size and video flag are then copied into
 * state, along with a success text that differs for videos and photos. Any throwable becomes an
 * error message.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.example.work.MediaUploader

suspend fun uploadWallpaperFromGallery(context: Context,uri:Uri,successMessage: MutableState<String?>,errorMessage: MutableState<String?>,mediaProgress: MutableState<Float?>,serverUrl: MutableState<String?>,mediaStatus: MutableState<String?>,imageUrl: MutableState<String?>,pickedVideoUrl: MutableState<String?>,pickedResolution: MutableState<String?>,pickedSize: MutableState<String?>,isLiveWp: MutableState<Boolean?>){
    successMessage.value = null
    errorMessage.value = null
    // Zero marks an upload in progress before the first callback. The finally block always sets it
    // back to null.
    mediaProgress.value = 0f

    try {
        val server = serverUrl.value.orEmpty()
        val uploadResult = MediaUploader.upload(context, uri, server) { progress, status ->
            mediaProgress.value = progress
            mediaStatus.value = status
        }
        imageUrl.value = uploadResult.url
        pickedVideoUrl.value = uploadResult.videoUrl
        pickedResolution.value = uploadResult.resolution
        pickedSize.value = uploadResult.fileSize
        isLiveWp.value = uploadResult.isVideo
        successMessage.value = if (uploadResult.isVideo) {
            "Video uploaded (${uploadResult.fileSize}). Add a title and publish."
        } else {
            "Photo uploaded (${uploadResult.resolution}, ${uploadResult.fileSize}). Add a title and publish."
        }
    } catch (e: Throwable) {
        errorMessage.value = "Upload failed: ${e.message}"
    } finally {
        mediaProgress.value = null
    }
}
