/*
 * Renders one category tile in a lazy grid. The category at the given index becomes a fixed-height
 * clickable card. The card shows the category image under a translucent dark overlay, with the
 * name and file count centered on top. The click handler comes from categoryClickHandler and is
 * remembered per viewModel and category, and the image request is remembered per image URL. invoke
 * is an extension on LazyGridItemScope, so it can only be called from inside a grid item's
 * content.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.example.model.Category
import com.example.viewmodel.WallpaperViewModel

internal class CategoriesGridItemContent(
    private val items: List<Category>,
    private val viewModel: WallpaperViewModel
) {
    @Composable
    fun LazyGridItemScope.invoke(index: Int) {
        // Throws IndexOutOfBoundsException if index lies outside items, so the grid must pass
        // indices taken from this same list.
        val category = items[index]
        // Keyed on both viewModel and category, so a new handler is built only when either one
        // changes, not on every recomposition.
        val onCategoryClicked = remember(viewModel, category) {
            CategoryClickAction(viewModel, category)
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp)
                .clickable(onClick = onCategoryClicked)
                .testTag("category_card_" + category.name),
            shape = RoundedCornerShape(16.dp)
        ) {
            Box {
                val context = LocalContext.current
                // Keyed only on imageUrl, so the context is read when the request is built but
                // does not itself trigger a rebuild.
                val categoryImageRequest = remember(category.imageUrl) {
                    // Request the larger rendition of the category image
                    ImageRequest.Builder(context)
                        .data(category.imageUrl.replace("w=300", "w=1200"))
                        .crossfade(true)
                        .precision(Precision.EXACT)
                        .scale(Scale.FILL)
                        .build()
                }

                AsyncImage(
                    model = categoryImageRequest,
                    contentDescription = category.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Drawn after the image so the black layer at 55 percent alpha sits above it and
                // keeps the white text readable.
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)))
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Long names wrap to at most two lines and then end in an ellipsis.
                    Text(
                        text = category.name,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                    ) {
                        // The count is shown as-is with a fixed plural, so 42 becomes "42 files"
                        // and 1 becomes "1 files".
                        Text(
                            text = "${category.count} files",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
