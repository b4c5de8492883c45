/*
 * Click callback that asks the view model to open the category detail screen, keyed by the
 * category's name.
 */
package com.example.ui.screens

import com.example.model.Category
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

internal class CategoryClickAction(
    private val viewModel: WallpaperViewModel,
    private val cat: Category,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateTo(Screen.CategoryDetail(cat.name))
    }
}
