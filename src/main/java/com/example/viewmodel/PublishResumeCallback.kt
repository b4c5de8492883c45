/*
 * Resumes the waiting coroutine with Unit; the isActive check skips a continuation that was
 * cancelled or already resumed.
 */
package com.example.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PublishResumeCallback(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        if (cont.isActive) cont.resume(Unit)
    }
}
