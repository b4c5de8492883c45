/*
 * Renders one wallpaper row: a selection indicator, a thumbnail, the title and category, and edit
 * and delete buttons. WallpaperListItemContent is a composable ColumnScope lambda, so a caller
 * such as WallpaperItem invokes it inside a card's column. It does not own its state. selectedIds
 * holds the ids of selected wallpapers, and editTarget and deleteTargetId receive whatever the
 * user acts on. Tapping the row toggles selection, while the buttons only write to those states.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage

/**
 * The three state holders are the caller's own instances, so writes made here are seen by anything
 * observing the same objects.
 */
internal class WallpaperListItemContent(
    private val wallpaper: Wallpaper,
    private val selectedIds: SnapshotStateList<String>,
    private val purpleGlow: Color,
    private val editTarget: MutableState<Wallpaper?>,
    private val deleteTargetId: MutableState<String?>,
    private val pinkGlow: Color
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // Reading the snapshot list during composition subscribes this row, so adding or removing
        // the id recomposes it and updates the icon, tint and description.
        val isSelected = selectedIds.contains(wallpaper.id)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(wallpaper) {
                    {
                        // Toggle this wallpaper's membership in the selection
                        if (selectedIds.contains(wallpaper.id)) {
                            // Membership is checked again at click time rather than taken from
                            // isSelected, because this lambda is remembered across recompositions
                            // and would otherwise keep its first value.
                            selectedIds.remove(wallpaper.id)
                        } else {
                            // Adding only when the id is absent means a tap never inserts a second
                            // copy.
                            selectedIds.add(wallpaper.id)
                        }
                    }
                })
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection Checkbox Indicator
            Icon(
                imageVector = if (isSelected) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                contentDescription = if (isSelected) "Selected" else "Select",
                modifier = Modifier.size(22.dp),
                tint = if (isSelected) purpleGlow else androidx.compose.ui.graphics.Color.White.copy(
                    alpha = 0.35f
                )
            )

            Spacer(modifier = Modifier.width(10.dp))

            UnifiedWallpaperImage(
                url = wallpaper.thumbnailUrl,
                contentDescription = wallpaper.title,
                modifier = Modifier.size(50.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Title & category column, taking the remaining row width
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is capped at one line with an ellipsis, and the weighted column keeps
                // long titles from pushing the buttons out of the row.
                Text(
                    text = wallpaper.title,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // With category "Nature" and collection "Forest" this shows "Nature › Forest"; an
                // empty or whitespace-only collection shows just "Nature".
                Text(
                    text = if (wallpaper.collection.isNotBlank()) {
                        "${wallpaper.category} › ${wallpaper.collection}"
                    } else {
                        wallpaper.category
                    },
                    color = purpleGlow,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Edit and delete only record their target: editTarget gets the whole wallpaper,
            // deleteTargetId only its id. Each handler is remembered per wallpaper so
            // recomposition keeps the same lambda.
            Spacer(modifier = Modifier.width(8.dp))

            // Edit action
            IconButton(
                onClick = remember(wallpaper) { { editTarget.value = wallpaper } }
            ) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = "Edit",
                    tint = Color.White
                )
            }

            // Delete action
            IconButton(
                onClick = remember(wallpaper) { { deleteTargetId.value = wallpaper.id } }
            ) {
                // The pinkGlow tint sets the delete icon apart from the white edit icon.
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = "Delete",
                    tint = pinkGlow
                )
            }
        }
    }
}
