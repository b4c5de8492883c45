/*
 * Draws one category pill per list index; it shows selected when it equals the shared selection,
 * and a tap stores that category there.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class RequestScreenItemContent(
    val cats: List<String>,
    val catSel: MutableState<String?>,
    val accentLong: Long,
    val pinkLong: Long
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val category = cats[index]
        // A null selection matches no category, so no pill shows selected.
        val selected = catSel.value == category
        requestScreenViewPill(accentLong, pinkLong, category, selected) { catSel.value = category }
    }
}
