/*
 * Renders one lazy-list card for a bulk upload item and reads and writes the fields of a shared
 * BulkItem directly from Compose callbacks. The card has a cropped thumbnail, an editable title,
 * category and tags, a hint line, a status area and an include checkbox. Most controls lock while
 * running is true. The category and tags values shown come from catOf and tagsOf, so global
 * settings feed in, while edits land on the item itself. The items list is scanned for title
 * clashes, and the refresh action hands the item to aiFill in the supplied coroutine scope.
 */
package com.example.ui.screens

import android.content.Context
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
import androidx.compose.runtime.snapshots.SnapshotStateList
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/** One card in the bulk upload list: preview, editable fields, AI hint, status and include checkbox. */
@Composable
fun LazyItemScope.BulkUploadItemContent(
    item: BulkItem,
    items: SnapshotStateList<BulkItem>,
    cardBg: Color,
    successColor: Color,
    pinkGlow: Color,
    accent: Color,
    categoryNames: List<String>,
    running: MutableState<Boolean>,
    globalCat: String,
    collection: MutableState<String>,
    extraTags: MutableState<String>,
    scope: CoroutineScope,
    aiGate: Semaphore,
    context: Context,
    serverUrl: MutableState<String>,
    aiOn: MutableState<Boolean>,
) {
    // Border reflects upload result, AI problems or a title clash with another pending item
    val borderColor = when {
        // Cases are checked top down, so a finished or failed upload keeps its result colour even
        // when an AI problem or a title clash also applies. For example, status "done" with
        // aiState "error" still gets successColor.
        item.status == "done" -> successColor
        item.status == "failed" -> pinkGlow
        item.aiState == "check" || item.aiState == "error" -> Color(0xFFF43F5E)
        // The clash test skips this item by reference (!==) and ignores items already done, so two
        // published items with equal titles no longer mark each other. A blank title never counts
        // as a clash.
        item.title.isNotBlank() && items.any { other ->
            other !== item && other.status != "done" && sameTitle(other.title, item.title)
        } -> Color(0xFFF43F5E)
        else -> Color.White.copy(alpha = 0.06f)
    }

    // The card lays out the thumbnail box, a weighted middle column, then the checkbox. The same
    // rounded shape is used for clip and border, so the outline follows the clipped corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(cardBg)
            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            // The preview is loaded from item.uri and cropped into a fixed 56 by 96 dp slot, so
            // every card keeps the same thumbnail size whatever the source aspect ratio.
            AsyncImage(
                model = item.uri,
                contentDescription = null,
                modifier = Modifier
                    .width(56.dp)
                    .height(96.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
            // Video items get a play icon centred over the thumbnail; images show the preview
            // alone.
            if (item.isVideo) {
                Icon(
                    Icons.Default.PlayCircle,
                    contentDescription = "Video",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(22.dp),
                    tint = Color.White
                )
            }
            // The colour dot is drawn only when colorHex is non-null. The string goes through
            // android.graphics.Color.parseColor, which accepts forms such as #RRGGBB.
            item.colorHex?.let { hex ->
                Box(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(4.dp)
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(Color(android.graphics.Color.parseColor(hex)))
                        .border(1.dp, Color.White, CircleShape)
                )
            }
        }

        Spacer(Modifier.width(10.dp))

        // weight(1f) gives this column all width left between the thumbnail and the checkbox.
        Column(Modifier.weight(1f)) {
            // The title stays editable until the item is published or a run starts. Typing writes
            // straight into item.title, which both clash checks read.
            OutlinedTextField(
                value = item.title,
                onValueChange = { item.title = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !running.value && item.status != "done",
                textStyle = TextStyle(fontSize = 14.sp),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    disabledTextColor = Color.White.copy(alpha = 0.7f),
                    focusedBorderColor = accent,
                    unfocusedBorderColor = Color.White.copy(alpha = 0.1f)
                )
            )

            // Published items hide the category, tags and hint row, leaving only the title and the
            // status line.
            if (item.status != "done") {
                Spacer(Modifier.height(4.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Category can only be edited when no global category is set. Otherwise the
                    // field is disabled and shows whatever catOf returns for the pair.
                    OutlinedTextField(
                        value = catOf(globalCat, item),
                        onValueChange = { item.category = it },
                        modifier = Modifier.weight(1f),
                        enabled = !running.value && globalCat.isBlank(),
                        textStyle = TextStyle(fontSize = 12.sp),
                        placeholder = { Text("Category") },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            disabledTextColor = Color.White.copy(alpha = 0.6f),
                            focusedBorderColor = accent,
                            unfocusedBorderColor = Color.White.copy(alpha = 0.1f)
                        )
                    )
                }
                // The shown text comes from tagsOf with the global category, collection and extra
                // tags, but edits are stored in item.tags. Unlike category, this field stays
                // enabled whatever globalCat holds.
                OutlinedTextField(
                    value = tagsOf(globalCat, collection, extraTags, item),
                    onValueChange = { item.tags = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    enabled = !running.value,
                    textStyle = TextStyle(fontSize = 11.sp),
                    placeholder = { Text("Tags") },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White.copy(alpha = 0.75f),
                        focusedBorderColor = accent,
                        unfocusedBorderColor = Color.White.copy(alpha = 0.1f)
                    )
                )

                // cat is recomputed here so the new-category test uses the same value the field
                // displays. The comparison with categoryNames ignores case, so "Nature" matches a
                // known "nature".
                val cat = catOf(globalCat, item)
                // A category typed here that is not known yet gets created on upload
                val newCategory = cat.isNotBlank() && categoryNames.none { it.equals(cat, ignoreCase = true) }
                // This uses the same rule as the border check: another unfinished item, compared
                // by sameTitle, with blank titles skipped.
                val duplicateTitle = item.title.isNotBlank() && items.any { other ->
                    other !== item && other.status != "done" && sameTitle(other.title, item.title)
                }
                // Only the first matching case is shown. AI thinking, error and check come first,
                // then a title clash, then the new-category note, then the AI-filled note. For
                // example, an AI-filled item with an unknown category shows the new-category hint
                // rather than the AI note.
                val hint = when {
                    item.aiState == "thinking" -> "\ud83e\udd16 Looking at the picture\u2026"
                    item.aiState == "error" -> "\u26a0 AI couldn't read this one. Tap \ud83d\udd04 or type it yourself."
                    item.aiState == "check" -> "\u26a0 Please check: " + item.aiProblem + ". Tap \ud83d\udd04 or edit it."
                    duplicateTitle -> "\u26a0 Same title as another wallpaper. Tap \ud83d\udd04 or edit it."
                    newCategory -> "\u2728 New category \"" + cat + "\" will be created"
                    item.aiState == "done" -> "\ud83e\udd16 Filled by AI. Change anything you like."
                    else -> ""
                }
                // The error, check and duplicate messages share one leading character, so testing
                // that prefix picks out warnings for colouring without repeating their conditions.
                val warning = hint.startsWith("\u26a0")

                Row(
                    modifier = Modifier.padding(top = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Colour priority is warning, then new category, then the default colour. With
                    // an empty hint the text is blank but still takes the weighted width, keeping
                    // the refresh action right-aligned.
                    Text(
                        hint,
                        modifier = Modifier.weight(1f),
                        color = Color(if (warning) 0xFFFDA4AF else if (newCategory) 0xFFFBBF24 else 0xFFC4B5FD),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The refresh action needs a server address and is hidden while this item is
                    // already being analysed and during a run. This keeps the button from starting
                    // a second request on the same item.
                    if (serverUrl.value.isNotBlank() && item.aiState != "thinking" && !running.value) {
                        Text(
                            "\ud83d\udd04 AI",
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color.White.copy(alpha = 0.1f))
                                .clickable {
                                    // aiFill runs in the caller's scope rather than one tied to
                                    // this card. Along with this item, it receives the shared
                                    // aiGate semaphore, the whole items list, categoryNames and
                                    // the context.
                                    scope.launch {
                                        aiFill(item, serverUrl, aiOn, items, aiGate, categoryNames, context)
                                    }
                                }
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            Spacer(Modifier.height(4.dp))

            // Any status other than uploading, done or failed is treated as pending and shows the
            // metadata line plus the premium toggle. The progress bar reads item.progress as a
            // fraction from 0 to 1.
            when (item.status) {
                "uploading" -> LinearProgressIndicator(
                    progress = { item.progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .clip(CircleShape),
                    color = accent,
                    trackColor = Color.White.copy(alpha = 0.1f)
                )
                "done" -> Text(
                    "\u2713 Published",
                    color = successColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                "failed" -> Text(
                    "\u2715 " + (item.error ?: "Failed"),
                    color = pinkGlow,
                    fontSize = 11.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                else -> Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the parts present are joined with the separator. A video with a colour
                    // hex shows both, and an image without one shows an empty line.
                    Text(
                        listOfNotNull(item.colorHex, if (item.isVideo) "live" else null).joinToString(" \u00b7 "),
                        modifier = Modifier.weight(1f),
                        color = Color.White.copy(alpha = 0.45f),
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Tapping the badge toggles premium
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (item.premium) Color(0xFFF59E0B) else Color.White.copy(alpha = 0.08f))
                            .clickable(enabled = !running.value) { item.premium = !item.premium }
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    ) {
                        // The label mirrors item.premium, so each tap on the enclosing box flips
                        // both the background and this text.
                        Text(
                            if (item.premium) "\u2605 Premium" else "Free",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        Spacer(Modifier.width(6.dp))

        // Published items lose the checkbox. Otherwise item.include follows the box, and it cannot
        // be changed while a run is in progress.
        if (item.status != "done") {
            Checkbox(
                checked = item.include,
                onCheckedChange = { item.include = it },
                enabled = !running.value,
                colors = CheckboxDefaults.colors(checkedColor = accent)
            )
        }
    }
}
