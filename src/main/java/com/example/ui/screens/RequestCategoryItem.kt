/*
 * Renders the category at index i as a pill that is selected when it equals the shared
 * MutableState. A tap writes that category back to the same state, so every pill recomposes with
 * the new selection.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Category chip in the request screen's category row. */
class RequestCategoryItem(
    private val items: List<String>,
    private val categorySelection: MutableState<String>,
    private val accent: Long,
    private val pink: Long,
) {
    @Composable
    fun Item(scope: LazyItemScope, i: Int) {
        val s = items[i]
        val selected = categorySelection.value == s
        // Keyed on s alone, because categorySelection is fixed for this instance.
        val onClick = remember(s) { { categorySelection.value = s } }
        RequestScreenPill(accent, pink, s, selected, onClick)
    }
}
