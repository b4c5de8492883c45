/*
 * Renders one category's card body and turns its three icon buttons into writes on state holders
 * the caller passes in, so the caller's details view and edit and delete dialogs can react to
 * those writes. The composable only sets those MutableStates and never reads them, so the caller
 * owns them. The thumbnail keeps its own URL state, which starts from the category's URL and
 * switches to the default cover after a failed load.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.example.model.Category

/**
 * Renders the inside of a category card: a row with the category image, its name and wallpaper count,
 * and the manage/edit/delete icon buttons.
 */
@Composable
internal fun ColumnScope.CategoryCardContent(
    category: Category,
    defaultCategoryCover: String,
    purpleGlow: Color,
    selectedCategoryForDetailsDelegate: MutableState<Category?>,
    successColor: Color,
    categoryNameInputDelegate: MutableState<String>,
    categoryCoverInputDelegate: MutableState<String>,
    categoryErrorMsgDelegate: MutableState<String?>,
    showEditDialogTargetDelegate: MutableState<Category?>,
    showDeleteDialogTargetDelegate: MutableState<Category?>,
    pinkGlow: Color
) {
    Column(
        modifier = Modifier.padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on category.imageUrl, so a new URL recreates this state and drops any fallback
            // set by an earlier load error; without the key, an image that once failed would stay
            // on the default cover even after its URL is edited.
            var currentImageUrl by remember(category.imageUrl) {
                mutableStateOf(category.imageUrl)
            }
            // A blank URL such as "" or "   " goes straight to defaultCategoryCover without trying
            // a load. If the default cover itself fails, onError writes the value already held,
            // which mutableStateOf's default equality policy treats as no change.
            AsyncImage(
                model = if (currentImageUrl.isBlank()) {
                    defaultCategoryCover
                } else {
                    currentImageUrl
                },
                contentDescription = category.name,
                modifier = Modifier
                    .size(50.dp)
                    .clip(
                        RoundedCornerShape(
                            8.dp
                        )
                    ),
                // Falls back to the default cover when the category image cannot be loaded.
                onError = { currentImageUrl = defaultCategoryCover },
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives this text column all the width left after the 50 dp image, the
            // spacer and the buttons, which pushes the buttons to the card's end edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = category.name,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // category.count is inserted as it is, with no formatting or pluralising.
                Text(
                    text = "Wallpapers: ${category.count}",
                    color = purpleGlow,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Three 36 dp buttons with 4 dp gaps give this row a fixed width of 3 × 36 + 2 × 4 =
            // 116 dp.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The lambda is rebuilt only when category changes. It keeps the state holder it
                // captured at that point, so the click target stays the same across
                // recompositions.
                val onManageClick = remember(category) {
                    { selectedCategoryForDetailsDelegate.value = category }
                }
                // The test tags embed category.name, so two categories with the same name produce
                // duplicate tags.
                IconButton(
                    onClick = onManageClick,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("manage_cat_${category.name}")
                ) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Manage",
                        tint = successColor,
                        modifier = Modifier
                            .size(18.dp)
                    )
                }
                val onEditClick = remember(category) {
                    {
                        // The form is filled and the old error cleared before the target is set. A
                        // dialog shown when the target becomes non-null therefore opens with this
                        // category's values and no error left from an earlier edit.
                        categoryNameInputDelegate.value = category.name
                        // The raw imageUrl is copied, even if blank or failing, not the default
                        // cover shown in the thumbnail.
                        categoryCoverInputDelegate.value = category.imageUrl
                        categoryErrorMsgDelegate.value = null
                        showEditDialogTargetDelegate.value = category
                    }
                }
                IconButton(
                    onClick = onEditClick,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("edit_cat_${category.name}")
                ) {
                    // With Color.Unspecified the icon is drawn without any tint, unlike the other
                    // two buttons.
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = "Edit",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .size(18.dp)
                    )
                }
                // This only marks the category for deletion. Any confirmation and removal happen
                // wherever showDeleteDialogTargetDelegate is observed.
                val onDeleteClick = remember(category) {
                    { showDeleteDialogTargetDelegate.value = category }
                }
                IconButton(
                    onClick = onDeleteClick,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("delete_cat_${category.name}")
                ) {
                    Icon(
                        imageVector = Icons.Filled.Delete,
                        contentDescription = "Delete",
                        tint = pinkGlow,
                        modifier = Modifier
                            .size(18.dp)
                    )
                }
            }
        }
    }
}

/*
 * CategoryCardContent (class):
 * Column content for a category card: it loads the category image with Coil, darkens it with a
 * translucent black layer, and centres the category name above a pill showing its file count. The
 * Box stacks its children in order, so the image, overlay and text draw back to front.
 */
private class CategoryCardContent(
    private val category: Category,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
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
