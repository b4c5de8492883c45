/*
 * Turns picked URIs into new list items, dropping ones already listed and marking videos by MIME
 * type.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList

private suspend fun buildNewItems(uris: List<Uri>, items: SnapshotStateList<BulkItem>, context: Context): List<BulkItem> {
    // Skip URIs that are already in the list
    val seen = items.map { it.uri }
    val uniqueUris = uris.filter { u -> seen.none { it == u } }
    return uniqueUris.map { uri ->
        val mime = context.contentResolver.getType(uri) ?: ""
        BulkItem(uri, displayName(context, uri), mime.startsWith("video/")).also {
            if (!it.isVideo) it.colorHex = mainColorHex(context, uri)
        }
    }
}
