/*
 * Resumes the waiting coroutine by throwing e in it, unless isActive shows it was already
 * cancelled or resumed.
 */
package com.example.viewmodel

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class PublishFailureCallback(private val cont: CancellableContinuation<Unit>) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        if (cont.isActive) cont.resumeWithException(e)
    }
}
