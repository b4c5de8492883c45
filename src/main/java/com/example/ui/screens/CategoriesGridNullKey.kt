/*
 * Key selector that ignores the category and always returns null.
 */
package com.example.ui.screens

import com.example.model.Category

internal object CategoriesGridNullKey : (Category) -> String? {
    override fun invoke(item: Category): String? = null
}
