/*
 * Wraps ten form state holders in a zero-argument function object, so the upload form's action can
 * be stored or passed around as a callback and run later. It keeps the holders themselves, not the
 * values they held when it was built.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

/** Deferred action of the upload wallpaper form, bound to the form's state holders. */
class UploadWallpaperFormAction(
    private val uploadState0: MutableState<*>, private val uploadState1: MutableState<*>, private val uploadState2: MutableState<*>,
    private val uploadState3: MutableState<*>, private val uploadState4: MutableState<*>, private val uploadState5: MutableState<*>,
    private val uploadState6: MutableState<*>, private val uploadState7: MutableState<*>, private val uploadState8: MutableState<*>,
    private val uploadState9: MutableState<*>
) : () -> Any {
    override fun invoke(): Any {
        // The holders are forwarded in constructor order, so each position must match the matching
        // parameter of runUploadWallpaperFormAction.
        return runUploadWallpaperFormAction(
            uploadState0, uploadState1, uploadState2, uploadState3, uploadState4,
            uploadState5, uploadState6, uploadState7, uploadState8, uploadState9
        )
    }
}
