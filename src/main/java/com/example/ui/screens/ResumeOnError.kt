/*
 * Error callback that ignores the exception and resumes the suspended coroutine normally if its
 * continuation is still active.
 */
package com.example.ui.screens

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnError(private val cont: CancellableContinuation<Unit>) : (Exception) -> Unit {
    override fun invoke(error: Exception) { if (cont.isActive) cont.resume(Unit) }
}
