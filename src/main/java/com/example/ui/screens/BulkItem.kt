/*
 * Holds per-file state for one chosen image or video: title, category, tags, inclusion, premium,
 * status, progress and AI fields, with flags for manual edits.
 */
package com.example.ui.screens

import android.net.Uri

import androidx.compose.runtime.mutableStateOf

internal class BulkItem(val uri: Uri, val fileName: String, val isVideo: Boolean) {
    var title by mutableStateOf("")
    var titleEdited by mutableStateOf(false)
    /**
     * colorHex and aiTries are plain fields, so changing them triggers no recomposition.
     */
    var colorHex: String? = null
    var include by mutableStateOf(true)
    var premium by mutableStateOf(false)
    var status by mutableStateOf("ready")
    var progress by mutableStateOf(0f)
    var error: String? by mutableStateOf(null)
    var cat by mutableStateOf("")
    var catEdited by mutableStateOf(false)
    var aiTags by mutableStateOf(listOf<String>())
    var tagsText: String? by mutableStateOf(null)
    var aiState by mutableStateOf("")
    var aiTitle by mutableStateOf(false)
    var aiProblem by mutableStateOf("")
    var aiTries: Int = 0
}
