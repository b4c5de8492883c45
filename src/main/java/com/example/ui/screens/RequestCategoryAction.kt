/*
 * Click handler that writes its fixed name into the shared category selection state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class RequestCategoryAction(private val name: String, private val categorySelection: MutableState<String>) : () -> Unit {
    override fun invoke() { categorySelection.value = name }
}
