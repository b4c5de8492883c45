/*
 * Failure listener that rethrows the task's exception where the waiting coroutine is suspended,
 * unless its continuation is already cancelled or resumed.
 */
package com.example.viewmodel

import com.google.android.gms.tasks.OnFailureListener

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resumeWithException

internal class AdminSetThumbnailFailure(private val cont: CancellableContinuation<Unit>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        if (cont.isActive) {
            cont.resumeWithException(e)
        }
    }
}
