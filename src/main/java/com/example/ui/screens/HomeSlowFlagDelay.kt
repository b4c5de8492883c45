/*
 * Suspends, then raises the flag; cancellation before then leaves it unset.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/** Marks loading as slow after ten seconds. */
internal suspend fun homeSlowFlagDelay(slow: MutableState<Boolean>) {
    delay(10_000); slow.value = true
}
