/*
 * Callback that resumes a suspended coroutine with Unit, but only while its continuation is still
 * active.
 */
package com.example.ui.screens

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeIfActive(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() { if (cont.isActive) cont.resume(Unit) }
}
