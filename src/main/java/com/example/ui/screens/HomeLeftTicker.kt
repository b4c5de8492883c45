/*
 * Loops forever, pushing the view model's remaining time into a state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.viewmodel.WallpaperViewModel

import kotlinx.coroutines.delay

/** Refreshes the time left until the next drop once per second. */
internal suspend fun homeLeftTicker(viewModel: WallpaperViewModel, left: MutableState<Long>) {
    // Writes before delaying, so a value shows at once, and stops only on cancellation.
    while (true) { left.value = viewModel.millisUntilNextDrop(); delay(1000) }
}
