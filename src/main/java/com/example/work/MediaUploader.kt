/*
 * Uploads a photo or video picked by Uri to a server over HTTP and returns the public URLs the
 * server hands back. The upload method gets a fresh sign-in token, checks the file's MIME type and
 * size, reads its dimensions and, for a video, a JPEG thumbnail. It then calls send once for the
 * file and, for a video, once more for the thumbnail. send streams each body with a POST and reads
 * the JSON reply, and the progress reports from both calls are combined into one overall fraction.
 */
package com.example.work

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Uploads a picked photo or video to the given server URL, which hands back
 * a public URL for it.
 *
 * The user's Firebase ID token is sent as the Bearer token. The photo/video
 * goes as the raw request body (Content-Type = its MIME type) and is streamed
 * with a fixed length, so a large video uploads without being buffered into
 * memory first. Files above [MAX_BYTES] are refused before uploading.
 *
 * A video also gets a JPEG thumbnail uploaded after it; the thumbnail's URL
 * becomes [Result.url] and the video's URL [Result.videoUrl].
 */
object MediaUploader {
    /** Largest file accepted for upload (95 MB). */
    private const val MAX_BYTES = 95L * 1024 * 1024

    /** @param onProgress (overall 0..1, status line) — may be called from a background thread. */
    suspend fun upload(
        context: Context,
        uri: Uri,
        serverUrl: String,
        onProgress: (Float, String) -> Unit,
    ): Result = withContext(Dispatchers.IO) {
        // error throws IllegalStateException, so every failure here reaches the caller as an
        // exception. Tasks.await blocks, which is acceptable only because this runs on the IO
        // dispatcher; getIdToken(true) asks Firebase for a refreshed token.
        val user = FirebaseAuth.getInstance().currentUser
            ?: error("Please sign in first")
        val token = Tasks.await(user.getIdToken(true)).token
            ?: error("Couldn't get login token")

        val resolver = context.contentResolver
        // A provider that reports no type is treated as a JPEG photo, so it skips the video path.
        val mime = resolver.getType(uri) ?: "image/jpeg"
        val isVideo = mime.startsWith("video/")

        // The size is -1 when the query returns no cursor or no row, and the check below then
        // rejects it. send needs an exact size for fixed-length streaming.
        val size = resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else -1L }
            ?: -1L
        check(size > 0) { "Couldn't read the file size" }
        check(size <= MAX_BYTES) { "File is too large (max 95 MB)" }

        // Videos: grab the thumbnail + resolution up front, before
        // touching the video bytes a second time.
        var videoResolution = ""
        var thumbnailJpeg: ByteArray? = null
        if (isVideo) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                videoResolution = "${retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)} x " +
                        "${retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)}"
                // The time is in microseconds, so this takes the sync frame nearest the one-second
                // mark.
                val frame = retriever.getFrameAtTime(1_000_000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (frame != null) {
                    val out = ByteArrayOutputStream()
                    frame.compress(Bitmap.CompressFormat.JPEG, 88, out)
                    thumbnailJpeg = out.toByteArray()
                }
            } finally {
                // runCatching keeps a failing release from hiding an exception thrown in the try
                // block.
                runCatching { retriever.release() }
            }
        } else {
            // inJustDecodeBounds reads only the header; when decoding fails, outWidth stays
            // non-positive, and the resolution becomes "Unknown" in the Result.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            videoResolution = if (options.outWidth > 0) "${options.outWidth} x ${options.outHeight}" else ""
        }

        // The file itself — weighted as 90% when there's a thumbnail left to
        // upload after it, so the bar doesn't hit 100% mid-way.
        val mainProgressScale = if (thumbnailJpeg != null) 0.9f else 1f
        // The file is opened again because the earlier probe used its own stream.
        val mainInput = resolver.openInputStream(uri) ?: error("Couldn't open the file")
        val mainUrl = mainInput.use { stream ->
            send(serverUrl, token, mime, size, stream) { fraction ->
                onProgress(
                    fraction * mainProgressScale,
                    if (isVideo) "Uploading video…" else "Uploading photo…",
                )
            }
        }

        val thumbnailUrl = if (isVideo) {
            val jpeg = thumbnailJpeg ?: error("Couldn't create a video thumbnail")
            // The bar moves from 0.9 to 0.92 here and stays there while the thumbnail uploads,
            // because its progress callback does nothing.
            onProgress(0.92f, "Uploading thumbnail…")
            send(serverUrl, token, "image/jpeg", jpeg.size.toLong(), ByteArrayInputStream(jpeg)) { }
        } else {
            mainUrl
        }

        onProgress(1f, "Done")
        Result(
            url = thumbnailUrl,
            videoUrl = if (isVideo) mainUrl else null,
            isVideo = isVideo,
            resolution = videoResolution.ifBlank { "Unknown" },
            fileSize = when {
                // Integer division truncates: 500,000 bytes gives "488 KB", and 3,145,728 bytes
                // gives "3.0 MB".
                size < 1024 * 1024 -> "${size / 1024} KB"
                else -> "%.1f MB".format(Locale.US, size / 1024.0 / 1024.0)
            },
        )
    }

    private fun send(
        serverUrl: String,
        token: String,
        mime: String,
        length: Long,
        input: InputStream,
        onProgress: (Float) -> Unit,
    ): String {
        // The URL is trimmed so that stray whitespace around the configured address doesn't make
        // it invalid.
        val connection = URL(serverUrl.trim()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 20_000
            connection.readTimeout = 120_000
            connection.setRequestProperty("Authorization", "Bearer $token")
            connection.setRequestProperty("Content-Type", mime)
            // With fixed-length mode the body must be exactly length bytes, and it is streamed
            // without being buffered.
            connection.setFixedLengthStreamingMode(length)

            connection.outputStream.use { output ->
                val buffer = ByteArray(64 * 1024)
                var sent = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    sent += read
                    // With a length of 204,800, the first 64 KB chunk reports 65536/204800 ≈ 0.32.
                    // coerceIn keeps the fraction in the range 0 to 1.
                    onProgress((sent.toFloat() / length).coerceIn(0f, 1f))
                }
            }

            val code = connection.responseCode
            // errorStream may be null, so the reply text falls back to an empty string.
            val text = (if (code in 200..299) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) {
                // The server's JSON "error" field becomes the message; a reply that isn't JSON, or
                // a blank field, gives the generic HTTP code message.
                val detail = runCatching { JSONObject(text).optString("error") }.getOrDefault("")
                error(detail.ifBlank { "Upload failed (HTTP $code)" })
            }
            // getString throws when the reply has no "url" field, so a success without a URL still
            // fails the upload.
            return JSONObject(text).getString("url")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * For a video, url holds the thumbnail's URL and videoUrl holds the file's URL; for a photo,
     * url holds the photo's URL and videoUrl is null.
     */
    data class Result(
        val url: String,
        val videoUrl: String?,
        val isVideo: Boolean,
        val resolution: String,
        val fileSize: String,
    )
}
