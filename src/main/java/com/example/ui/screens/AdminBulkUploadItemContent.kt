/*
 * Builds the composable content for one row of a bulk upload list, addressed by index into a fixed
 * list of BulkItem entries. The constructor takes the items, theme colors and four shared
 * MutableState holders, and init assembles one lambda that it publishes through invoke for a lazy
 * list to call per index. Each row reads the shared running flag and tag inputs while it composes,
 * and writes edits straight back onto its BulkItem through curried handler lambdas. The item's
 * status string picks the border color, the middle section and whether the include checkbox
 * appears.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Renders one row of the bulk upload list: thumbnail, editable
 * title, include toggle (for pending items) or per-file progress/result.
 */
private class AdminBulkUploadItemContent(
    private val items: List<BulkItem>,
    private val cardBg: Color,
    private val successColor: Color,
    private val pinkGlow: Color,
    private val accent: Color,
    private val running: MutableState<Boolean>,
    private val category: MutableState<String>,
    private val collection: MutableState<String>,
    private val extraTags: MutableState<String>,
) {
    /**
     * Curried so each row gets a setter bound to its own item: titleChanged(item) returns the
     * onValueChange callback, which overwrites item.title with the whole new text.
     */
    val titleChanged = { item: BulkItem ->
        { v: String -> item.title = v }
    }

    /**
     * Called inside the progress lambda below, so the indicator fetches item.progress when it
     * draws rather than when the row is built.
     */
    val progressOf = { item: BulkItem -> item.progress }

    /**
     * Returns a no-argument toggle bound to the item; each call flips premium, so two clicks
     * restore the original value.
     */
    val onPremiumClick = { item: BulkItem ->
        { item.premium = !item.premium }
    }

    /**
     * Same curried shape as titleChanged; the returned callback stores the checkbox's new checked
     * value on the item.
     */
    val includeChanged = { item: BulkItem ->
        { v: Boolean -> item.include = v }
    }

    /**
     * These lambdas read the shared MutableState values only when a row calls them during
     * composition, so that row's composition observes running, category, collection and extraTags
     * and recomposes when they change.
     */
    private val readRunning = { running.value }
    private val readCategory = { category.value }
    private val readCollection = { collection.value }
    private val readExtraTags = { extraTags.value }

    /**
     * Callers can read it but not set it, and init assigns it once, so it is always set before any
     * caller can reach it. The Int is an index into items and must be within its bounds, or
     * items[index] throws.
     */
    lateinit var invoke: @Composable LazyItemScope.(Int) -> Unit
        private set

    init {
        // Status drives the border: "done" gets successColor, "failed" gets pinkGlow, and any
        // other status, such as "uploading" or a pending item, gets a faint white line.
        val builder: @Composable LazyItemScope.(Int) -> Unit = { index ->
            val item = items[index]
            val statusColor = when (item.status) {
                "done" -> successColor
                "failed" -> pinkGlow
                else -> Color.White.copy(alpha = 0.06f)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(cardBg)
                    .border(1.dp, statusColor, RoundedCornerShape(16.dp))
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The thumbnail is cropped into a fixed 56 by 96 dp frame, with the play badge and
                // color chip layered over it. android.graphics.Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, so a non-null colorHex
                // must be in a form it accepts, such as #RRGGBB. A null colorHex simply leaves the
                // chip out.
                Box {
                    AsyncImage(
                        model = item.uri,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .width(56.dp)
                            .height(96.dp)
                            .clip(RoundedCornerShape(10.dp)),
                    )
                    // Only video items get the centered play badge; images show the bare
                    // thumbnail.
                    if (item.isVideo) {
                        Icon(
                            Icons.Default.PlayCircle,
                            contentDescription = "Video",
                            tint = Color.White,
                            modifier = Modifier.align(Alignment.Center).size(22.dp),
                        )
                    }
                    // Dominant color chip.
                    item.colorHex?.let { hex ->
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(4.dp)
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(Color(android.graphics.Color.parseColor(hex)))
                                .border(1.dp, Color.White, CircleShape),
                        )
                    }
                }
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives this column all the width left after the thumbnail, spacers and
                // checkbox. The title field is read-only while a run is active and once an item is
                // done.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Editable title.
                    OutlinedTextField(
                        value = item.title,
                        onValueChange = titleChanged(item),
                        singleLine = true,
                        enabled = !readRunning() && item.status != "done",
                        textStyle = TextStyle(fontSize = 14.sp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            disabledTextColor = Color.White.copy(alpha = 0.7f),
                            focusedBorderColor = accent,
                            unfocusedBorderColor = Color.White.copy(alpha = 0.1f),
                        ),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(4.dp))
                    // Any status other than the three named ones falls to the else branch. That
                    // branch is the only place the tag preview and premium toggle appear, so both
                    // disappear as soon as an item starts uploading. autoTags runs on every
                    // composition of that branch, so it reflects the current shared category,
                    // collection and extra tags.
                    when (item.status) {
                        "uploading" -> {
                            // LinearProgressIndicator takes a fraction from 0 to 1, so a progress
                            // of 0.4 fills 40% of the track.
                            LinearProgressIndicator(
                                progress = { progressOf(item) },
                                color = accent,
                                trackColor = Color.White.copy(alpha = 0.1f),
                                modifier = Modifier.fillMaxWidth().height(5.dp).clip(CircleShape),
                            )
                        }
                        "done" -> Text("✓ Published", color = successColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        "failed" -> Text(
                            "✕ ${item.error ?: "Failed"}",
                            color = pinkGlow,
                            fontSize = 11.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        else -> {
                            // Auto tag preview built from the title, category,
                            // collection and extra tags.
                            val autoTag = autoTags(item.title, readCategory(), readCollection(), readExtraTags())
                            // The preview text takes weight(1f) and is cut to one ellipsized line,
                            // so a long tag list cannot push the premium toggle out of the row.
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                Text(
                                    autoTag,
                                    color = Color.White.copy(alpha = 0.45f),
                                    fontSize = 10.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.weight(1f),
                                )
                                // Premium/free toggle for this item.
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(
                                            if (item.premium) Color(0xFFF59E0B)
                                            else Color.White.copy(alpha = 0.08f)
                                        )
                                        .clickable(enabled = !readRunning()) { onPremiumClick(item)() }
                                        .padding(horizontal = 8.dp, vertical = 3.dp),
                                ) {
                                    // The label matches the background choice: premium items read
                                    // "★ Premium" on the solid fill, and other items read "Free"
                                    // on the faint fill. Clicks are ignored while running.
                                    Text(
                                        if (item.premium) "★ Premium" else "Free",
                                        color = Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.width(6.dp))
                // Include toggle for items not yet published.
                if (item.status != "done") {
                    // Shown for every status except done, so failed items can still be ticked or
                    // unticked. It is locked while a run is active, so the selection cannot change
                    // mid-run.
                    Checkbox(
                        checked = item.include,
                        onCheckedChange = includeChanged(item),
                        enabled = !readRunning(),
                        colors = CheckboxDefaults.colors(checkedColor = accent),
                    )
                }
            }
        }
        // Assigned only after the lambda is fully built. The lambda refers to this instance's
        // fields, so the items, colors and states stay reachable for as long as callers hold
        // invoke.
        invoke = builder
    }
}
