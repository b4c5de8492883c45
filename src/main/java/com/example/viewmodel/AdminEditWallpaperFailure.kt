/*
 * Holds a failure callback and its exception, and delivers them when invoked.
 */
package com.example.viewmodel

class AdminEditWallpaperFailure(
    private val onFailure: (Exception) -> Unit,
    private val e: Exception
) {
    operator fun invoke() {
        onFailure(e)
    }
}
