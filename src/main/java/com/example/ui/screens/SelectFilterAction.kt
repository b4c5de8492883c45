/*
 * Returns a remembered callback that writes name into the shared selectedFilter, recomposing every
 * reader of that state.
 */
package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun SelectFilterAction(name: String, selectedFilter: MutableState<String>): () -> Unit = remember(selectedFilter, name) {
    {
        selectedFilter.value = name
    }
}
