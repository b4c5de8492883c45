/*
 * Refreshes the remaining milliseconds until the next drop every second, looping until the calling
 * coroutine is cancelled.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.viewmodel.WallpaperViewModel

import kotlinx.coroutines.delay

internal suspend fun keepLeftMillisUpdated(viewModel: WallpaperViewModel, leftMs: MutableState<Long>) {
    while (true) {
        leftMs.value = viewModel.millisUntilNextDrop()
        delay(1_000L)
    }
}
