/*
 * Column content for a category card: it loads the category image with Coil, darkens it with a
 * translucent black layer, and centres the category name above a pill showing its file count. The
 * Box stacks its children in order, so the image, overlay and text draw back to front.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.example.model.Category

private class CategoryCardContent(
    private val category: Category,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(box: ColumnScope) {
        Box {
            val context = LocalContext.current
            // The request is rebuilt only when imageUrl changes, so recomposition reuses the same
            // ImageRequest and Coil is not asked to reload it; the context read at the first build
            // is kept.
            val request = remember(category.imageUrl) {
                // Any "w=300" in the URL becomes "w=1200", so "...?w=300&q=80" loads as
                // "...?w=1200&q=80", and URLs without that text load unchanged. EXACT precision
                // keeps Coil from returning an image decoded smaller than the target, and FILL
                // scales it to cover both dimensions.
                ImageRequest.Builder(context)
                    .data(category.imageUrl.replace("w=300", "w=1200"))
                    .crossfade(true)
                    .precision(Precision.EXACT)
                    .scale(Scale.FILL)
                    .build()
            }
            // Crop fills the whole card and trims whatever overflows, so the image keeps its
            // aspect ratio.
            AsyncImage(
                model = request,
                contentDescription = category.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Because it comes after the image, this layer covers it with 55% opaque black, so the
            // white text above it stays readable.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)))

            // Centred in the Box with 8dp padding, so the text keeps a margin from the card edges.
            Column(
                modifier = Modifier.align(Alignment.Center).padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = category.name,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(4.dp))
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                ) {
                    // Shows the raw count followed by "files", so a count of 42 reads "42 files".
                    Text(
                        text = "${category.count} files",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
