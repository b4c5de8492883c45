/*
 * Resumes a suspended coroutine with Unit on success; the isActive check skips continuations that
 * are already cancelled or resumed.
 */
package com.example.viewmodel

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

internal class AdminSetThumbnailSuccess(private val cont: CancellableContinuation<Unit>) : (Void?) -> Unit {
    override fun invoke(unused: Void?) {
        if (cont.isActive) {
            cont.resume(Unit)
        }
    }
}
