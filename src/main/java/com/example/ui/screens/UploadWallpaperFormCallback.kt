/*
 * Wraps ten form state holders in a no-argument function object, so the upload handler can be
 * passed where a () -> Any? is expected and run later against the same states.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

// Hands the upload form's ten state holders to the form's handler when invoked.
class UploadWallpaperFormCallback(
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
    val fifthState: MutableState<*>,
    val sixthState: MutableState<*>,
    val seventhState: MutableState<*>,
    val eighthState: MutableState<*>,
    val ninthState: MutableState<*>,
    val tenthState: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        // Arguments are positional, so the constructor order must match the handler's parameter
        // order.
        return handleUploadWallpaperForm(firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState)
    }
}
