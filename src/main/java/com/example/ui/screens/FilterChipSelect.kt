/*
 * Click callback that makes the given name the selected filter in shared state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class FilterChipSelect(
    private val name: String,
    private val selectedFilter: MutableState<String>
): () -> Unit {
    override fun invoke() {
        selectedFilter.value = name
    }
}
