/*
 * Renders one cell of a category grid as a fixed-height rounded card labelled with the category
 * name. Tapping the card opens the modal search screen with that name as the query. The class is a
 * composable function object taking the grid item scope and an index, so it can stand in for an
 * item-content lambda while holding the list and view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.model.Category
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

private class CategoriesGridItem(
    private val items: List<Category>,
    private val viewModel: WallpaperViewModel
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, i: Int) {
        // The category is looked up by position, so i must be a valid index into items, or
        // List.get throws IndexOutOfBoundsException.
        val category = items[i]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp)
                .clickable {
                    // Navigation is requested through the view model, passing the category name as
                    // the initial search text.
                    viewModel.navigateTo(Screen.ModalSearch(initialQuery = category.name))
                }
                .testTag("category_card_${category.name}"),
            shape = RoundedCornerShape(16.dp)
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The label sits in the card's bottom-left corner on a semi-transparent black
                // strip.
                Text(
                    text = category.name,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .background(Color.Black.copy(alpha = 0.54f))
                        .padding(vertical = 6.dp, horizontal = 10.dp),
                    color = Color(0xFFFFF4D6),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
