/*
 * The admin dashboard, reached from the top bar by admin users only. Its tabs: Upload (one
 * wallpaper, or several at once, sent through MediaUploader to the upload server whose address is
 * typed here, then published), Wallpapers (premium and featured switches, edit, move, collection,
 * thumbnail, delete and bulk delete), Categories (create, edit, delete, merge), Requests,
 * Payments, Offers, Users with the app's activity totals, and Drop & settings.
 */
package com.example.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.model.Category
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel
import com.example.work.MediaUploader
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * These colours are used directly and are also passed into the row builders WallpaperItem,
 * CategoryCardContent and RequestItemContent.
 */
private val Success = Color(0xFF4CAF50)
private val Pink = Color(0xFFFF4081)
private val Purple = Color(0xFF7C4DFF)
private val CardBg = Color(0xFF16161C)

/**
 * tab.value is an index into this list. The when in AdminDashboardView matches these exact
 * strings, and the test tags are built from them, so renaming an entry means changing its branch
 * and its admin_tab_ tag as well.
 */
private val AdminTabs = listOf("Upload", "Wallpapers", "Categories", "Requests", "Payments", "Offers", "Users", "Drop")

@Composable
fun AdminDashboardView(model: WallpaperViewModel) {
    val isAdmin by model.isAdmin.collectAsState()
    // Non-admins return before any state is remembered. The dashboard's state is only created once
    // isAdmin is true.
    if (!isAdmin) { Text("Admins only", color = Color.White, modifier = Modifier.padding(16.dp)); return }
    val tab = remember { mutableStateOf(0) }
    val message = remember { mutableStateOf("") }
    val all by model.wallpapers.collectAsState()
    // This holds the ids checked for bulk delete. It lives at dashboard level, so the selection
    // survives switching tabs while the dashboard stays shown.
    val selected = remember { mutableStateListOf<String>() }
    val editTarget = remember { mutableStateOf<Wallpaper?>(null) }
    val deleteTargetId = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize()) {
        ScrollableTabRow(selectedTabIndex = tab.value) {
            AdminTabs.forEachIndexed { i, name -> Tab(tab.value == i, { tab.value = i }, Modifier.testTag("admin_tab_$name"), text = { Text(name) }) }
        }
        // message is the one status line shared by every section. An empty string hides it.
        if (message.value.isNotEmpty()) Text(message.value, color = Color.White, modifier = Modifier.padding(8.dp).testTag("admin_message"))
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp).testTag("admin_list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Wallpapers, Requests and Payments add their own items through LazyListScope
            // extensions, and Wallpapers adds one lazy item per wallpaper. The other sections are
            // each wrapped in a single item, so their remembered form state is dropped when
            // another tab is chosen.
            when (AdminTabs[tab.value]) {
                "Upload" -> item { UploadSection(model, message) }
                "Wallpapers" -> wallpapersSection(model, all, selected, editTarget, deleteTargetId)
                "Categories" -> item { CategoriesSection(model, message) }
                "Requests" -> requestsSection(model, message)
                "Payments" -> paymentsSection(model, message)
                "Offers" -> item { OffersSection(model, message) }
                "Users" -> item { UsersSection(model) }
                "Drop" -> item { DropSection(model) }
            }
        }
    }
    // The wallpaper dialogs are drawn outside the LazyColumn. They depend only on editTarget and
    // deleteTargetId, not on which rows are on screen.
    WallpaperDialogs(model, editTarget, deleteTargetId, message)
}

/**
 * This is the single-line, full-width text field that every form here uses; tag becomes its test
 * tag.
 */
@Composable
private fun Field(state: MutableState<String>, label: String, tag: String) =
    OutlinedTextField(state.value, { state.value = it }, Modifier.fillMaxWidth().testTag(tag), label = { Text(label) }, singleLine = true)

/** "12 KB" or "3.4 MB", as MediaUploader reports a size, back to bytes. */
private fun sizeBytes(size: String?): Long {
    // Only the first space-separated token is parsed, and null or non-numeric input gives 0. For
    // example, "3.4 MB" gives 3.4 × 1,048,576 = 3,565,158 after truncation, and "12 KB" gives 12 ×
    // 1024 = 12,288. Any suffix other than MB is multiplied by 1024.
    val n = size?.substringBefore(' ')?.toDoubleOrNull() ?: return 0L
    return (n * if (size.endsWith("MB")) 1_048_576 else 1024).toLong()
}

@Composable
private fun UploadSection(model: WallpaperViewModel, message: MutableState<String>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The server address starts empty on every visit to the tab and is read by both the single and
    // the bulk picker.
    val serverUrl = remember { mutableStateOf<String?>("") }
    val title = remember { mutableStateOf("") }
    val tags = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }
    val collection = remember { mutableStateOf("") }
    val premium = remember { mutableStateOf(false) }
    val success = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val progress = remember { mutableStateOf<Float?>(null) }
    val status = remember { mutableStateOf<String?>(null) }
    val imageUrl = remember { mutableStateOf<String?>(null) }
    val videoUrl = remember { mutableStateOf<String?>(null) }
    val resolution = remember { mutableStateOf<String?>(null) }
    val size = remember { mutableStateOf<String?>(null) }
    val isLive = remember { mutableStateOf<Boolean?>(false) }
    // The single-image path hands its states to uploadWallpaperFromGallery. imageUrl, videoUrl,
    // resolution, size and isLive are the ones the Publish button reads later.
    val pickOne = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch {
            uploadWallpaperFromGallery(context, uri, success, error, progress, serverUrl, status, imageUrl, videoUrl, resolution, size, isLive)
        }
    }
    // The bulk path uploads the files one after another inside mapIndexed. If one upload throws,
    // the batch stops and adminBulkUpload is never called, so either the whole batch is published
    // or none of it is. Each file's progress callback overwrites progress and status.
    val pickMany = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
        if (uris.isNotEmpty()) scope.launch {
            message.value = try {
                val list = uris.mapIndexed { i, uri ->
                    val r = MediaUploader.upload(context, uri, serverUrl.value ?: "") { p, s -> progress.value = p; status.value = s }
                    // Each title is the title field, or the category when the title is blank,
                    // followed by the file's position. For example, title "" and category "Nature"
                    // give "Nature 1", "Nature 2", and so on. r.url fills both URL positions, and
                    // each wallpaper gets a fresh random UUID.
                    Wallpaper(UUID.randomUUID().toString(), "${title.value.ifBlank { category.value }} ${i + 1}".trim(), category.value.trim(), tags.value.trim(),
                        r.url, r.url, r.resolution, r.fileSize, isPremium = premium.value, isLive = r.isVideo, videoUrl = r.videoUrl, collection = collection.value.trim())
                }
                model.adminBulkUpload(list)
                "${list.size} wallpaper(s) published"
            } catch (e: Throwable) { "Upload failed: ${e.message}" } finally { progress.value = null }
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(serverUrl.value ?: "", { serverUrl.value = it }, Modifier.fillMaxWidth().testTag("upload_server"), label = { Text("Upload server") }, singleLine = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { pickOne.launch("image/*") }, modifier = Modifier.testTag("pick_image")) { Text("Pick image") }
            OutlinedButton(onClick = { pickMany.launch("image/*") }, modifier = Modifier.testTag("pick_many")) { Text("Bulk upload") }
        }
        // This line appears only while an upload reports progress. For example, status "Uploading"
        // with 0.42 shows "Uploading 42%".
        progress.value?.let { Text("${status.value ?: ""} ${(it * 100).toInt()}%", color = Color.White) }
        success.value?.let { Text(it, color = Success) }
        error.value?.let { Text(it, color = Pink) }
        // The preview shows the single uploaded image until a successful publish clears imageUrl.
        imageUrl.value?.let { UnifiedWallpaperImage(it, Modifier.size(96.dp), "Uploaded image") }
        Field(title, "Title", "upload_title")
        Field(tags, "Tags", "upload_tags")
        Field(category, "Category", "upload_category")
        Field(collection, "Collection", "upload_collection")
        Row(verticalAlignment = Alignment.CenterVertically) { Text("Premium", color = Color.White); Switch(premium.value, { premium.value = it }) }
        Button(onClick = {
            scope.launch {
                message.value = try {
                    // isLive.value == true turns the nullable flag into a Boolean, with null
                    // counting as false. A missing image or resolution is sent as an empty string,
                    // and the size text becomes bytes through sizeBytes.
                    model.adminPublish(title.value, category.value, tags.value, imageUrl.value ?: "", premium.value, isLive.value == true,
                        videoUrl.value, resolution.value ?: "", sizeBytes(size.value), collection.value, null)
                    // Only the image and the title are cleared after publishing. Tags, category,
                    // collection and premium stay set for the next wallpaper.
                    imageUrl.value = null; title.value = ""
                    "Published"
                } catch (e: Exception) { e.message ?: "Publish failed" }
            }
        }, modifier = Modifier.testTag("publish")) { Text("Publish") }
    }
}

private fun LazyListScope.wallpapersSection(
    model: WallpaperViewModel, all: List<Wallpaper>, selected: SnapshotStateList<String>,
    editTarget: MutableState<Wallpaper?>, deleteTargetId: MutableState<String?>,
) {
    // toList() copies the ids before selected.clear() runs, so the view model still receives them.
    // The button only appears while something is selected.
    if (selected.isNotEmpty()) item { Button(onClick = { model.adminBulkDelete(selected.toList()); selected.clear() }, modifier = Modifier.testTag("bulk_delete")) { Text("Delete ${selected.size} selected") } }
    // Each wallpaper is its own lazy item keyed by id, so a row keeps its identity when the list
    // changes. WallpaperItem returns the row content as a function value, which is called here
    // with the item scope and the index.
    items(all.size, key = { all[it].id }) { i -> WallpaperItem(all, CardBg, selected, Purple, editTarget, deleteTargetId, Pink)(this, i) }
}

@Composable
private fun WallpaperDialogs(model: WallpaperViewModel, editTarget: MutableState<Wallpaper?>, deleteTargetId: MutableState<String?>, message: MutableState<String>) {
    // The edit dialog is shown whenever editTarget holds a wallpaper.
    editTarget.value?.let { EditWallpaperDialog(model, it, editTarget, message) }
    // The delete confirmation clears deleteTargetId before calling adminDeleteWallpaper, so it
    // closes at once. The result arrives later through message.
    deleteTargetId.value?.let { id ->
        AlertDialog(
            onDismissRequest = { deleteTargetId.value = null },
            title = { Text("Delete this wallpaper?") },
            confirmButton = { TextButton(onClick = { deleteTargetId.value = null; model.adminDeleteWallpaper(id, { message.value = "Deleted" }, { message.value = it.message ?: "Delete failed" }) }, modifier = Modifier.testTag("confirm_delete")) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleteTargetId.value = null }) { Text("Cancel") } },
        )
    }
}

/**
 * Each field is seeded once from wp. Save sends the original category and image URL to
 * adminEditWallpaper and applies the other differences afterwards.
 */
@Composable
private fun EditWallpaperDialog(model: WallpaperViewModel, wp: Wallpaper, editTarget: MutableState<Wallpaper?>, message: MutableState<String>) {
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf(wp.title) }
    val tags = remember { mutableStateOf(wp.tags) }
    val category = remember { mutableStateOf(wp.category) }
    val collection = remember { mutableStateOf(wp.collection) }
    val thumbnail = remember { mutableStateOf(wp.thumbnailUrl) }
    val premium = remember { mutableStateOf(wp.isPremium) }
    val featured = remember { mutableStateOf(wp.isFeatured) }
    val fail: (Exception) -> Unit = { message.value = it.message ?: "Save failed" }
    AlertDialog(
        onDismissRequest = { editTarget.value = null },
        title = { Text("Edit ${wp.title}") },
        text = {
            Column {
                Field(title, "Title", "edit_title")
                Field(tags, "Tags", "edit_tags")
                Field(category, "Category", "edit_category")
                Field(collection, "Collection", "edit_collection")
                Field(thumbnail, "Thumbnail URL", "edit_thumbnail")
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Premium")
                    // The Premium and Featured switches run their handler objects when toggled,
                    // apart from Save. Each handler receives the model, the wallpaper, the
                    // switch's own state and message.
                    Switch(premium.value, PremiumToggleHandler(model, wp, premium, message), Modifier.testTag("premium_${wp.id}"))
                    Text("Featured")
                    Switch(featured.value, FeaturedToggleAction(model, wp, featured, message), Modifier.testTag("featured_${wp.id}"))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                editTarget.value = null
                // The edit rewrites the whole document, its thumbnail set to the image, so the
                // single-field changes follow it.
                model.adminEditWallpaper(wp.copy(isFeatured = featured.value), title.value, wp.category, tags.value, wp.imageUrl, premium.value, wp.isLive, {
                    // The follow-up changes run only after the edit succeeds. Each is started on
                    // its own, so their messages can replace "Saved" and each other in whatever
                    // order they finish.
                    message.value = "Saved"
                    // The trimmed input is compared with the stored category, so "Nature " against
                    // "Nature" moves nothing. The untrimmed value is what gets passed to
                    // adminMoveWallpaper.
                    if (category.value.trim() != wp.category) model.adminMoveWallpaper(wp.id, category.value, { message.value = "Moved to ${category.value.trim()}" }, fail)
                    // The collection is assigned to a one-element id list, and the callback
                    // reports how many succeeded and how many failed.
                    if (collection.value.trim() != wp.collection) model.adminAssignCollection(listOf(wp.id), collection.value) { done, failed -> message.value = "Collection set on $done, $failed failed" }
                    // runCatching keeps a failure of adminSetThumbnail inside this coroutine and
                    // shows its text as the status message.
                    if (thumbnail.value.trim() != wp.imageUrl) scope.launch { runCatching { model.adminSetThumbnail(wp.id, thumbnail.value.trim()) }.onFailure { message.value = it.message ?: "Thumbnail failed" } }
                }, fail)
            }, modifier = Modifier.testTag("save_edit")) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = { editTarget.value = null }) { Text("Cancel") } },
    )
}

@Composable
private fun CategoriesSection(model: WallpaperViewModel, message: MutableState<String>) {
    val categories by model.categories.collectAsState()
    // Categories with an empty id get no card and are never offered as merge targets.
    val own = categories.filter { it.id.isNotEmpty() }
    val details = remember { mutableStateOf<Category?>(null) }
    val nameInput = remember { mutableStateOf("") }
    val coverInput = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val editTarget = remember { mutableStateOf<Category?>(null) }
    val deleteTarget = remember { mutableStateOf<Category?>(null) }
    val newName = remember { mutableStateOf("") }
    val newCover = remember { mutableStateOf("") }
    val fail: (Exception) -> Unit = { message.value = it.message ?: "Failed" }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Field(newName, "New category", "category_name")
        Field(newCover, "Cover URL", "category_cover")
        // Only the name is cleared after a successful create. The cover URL stays in its field.
        Button(onClick = { model.adminCreateCategory(newName.value, newCover.value, { message.value = "Category created"; newName.value = "" }, fail) }, modifier = Modifier.testTag("category_create")) { Text("Create") }
        own.forEach { c ->
            Card(Modifier.fillMaxWidth()) {
                // CategoryCardContent is handed the fallback cover asset and the states behind
                // this section's dialogs: details, the name and cover inputs, error, editTarget
                // and deleteTarget.
                CategoryCardContent(c, "file:///android_asset/seed/violet.png", Purple, details, Success, nameInput, coverInput, error, editTarget, deleteTarget, Pink)
            }
        }
    }
    // Save closes the edit dialog only on success. A failure writes to error, which is shown
    // inside the still-open dialog rather than in message.
    editTarget.value?.let { c ->
        AlertDialog(
            onDismissRequest = { editTarget.value = null },
            title = { Text("Edit category") },
            text = { Column { Field(nameInput, "Name", "edit_category_name"); Field(coverInput, "Cover URL", "edit_category_cover"); error.value?.let { Text(it, color = Pink) } } },
            confirmButton = { TextButton(onClick = { model.adminEditCategory(c, nameInput.value, coverInput.value, { editTarget.value = null; message.value = "Category saved" }, { error.value = it.message }) }, modifier = Modifier.testTag("save_category")) { Text("Save") } },
            dismissButton = { TextButton(onClick = { editTarget.value = null }) { Text("Cancel") } },
        )
    }
    // The title warns that the category's wallpapers go too, and the dialog closes before
    // adminDeleteCategory runs.
    deleteTarget.value?.let { c ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text("Delete ${c.name} and its wallpapers?") },
            confirmButton = { TextButton(onClick = { deleteTarget.value = null; model.adminDeleteCategory(c, { message.value = "Category deleted" }, fail) }, modifier = Modifier.testTag("confirm_delete_category")) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text("Cancel") } },
        )
    }
    details.value?.let { c ->
        AlertDialog(
            onDismissRequest = { details.value = null },
            title = { Text("${c.name}: ${c.count} wallpapers. Merge into…") },
            text = {
                Column {
                    // Every other own category is offered as a merge target. For example, with A,
                    // B and C and details set to A, the buttons are B and C.
                    own.filter { it.id != c.id }.forEach { into ->
                        TextButton(onClick = { details.value = null; model.adminMergeCategories(c, into, { message.value = "Merged into ${into.name}" }, fail) }, modifier = Modifier.testTag("merge_into_${into.name}")) { Text(into.name) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { details.value = null }) { Text("Close") } },
        )
    }
}

private fun LazyListScope.requestsSection(model: WallpaperViewModel, message: MutableState<String>) {
    // All requests are drawn inside one lazy item, and the single busy flag is shared by every
    // request row.
    item {
        val requests by model.allRequests.collectAsState()
        val busy = remember { mutableStateOf(false) }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // RequestItemContent returns a function value. this@item passes the lazy item scope,
            // because a bare this inside Column would be the ColumnScope.
            requests.indices.forEach { i -> RequestItemContent(requests, CardBg, Success, Pink, Purple, model, busy, message)(this@item, i) }
        }
    }
}

private fun LazyListScope.paymentsSection(model: WallpaperViewModel, message: MutableState<String>) {
    item {
        val context = LocalContext.current
        val payments by model.manualPayments.collectAsState()
        // busyId is shared by the approve actions and labels of all rows, and holds one payment id
        // at a time.
        val busyId = remember { mutableStateOf<String?>(null) }
        val rejectTarget = remember { mutableStateOf<WallpaperViewModel.ManualPayment?>(null) }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            payments.forEach { p ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${p.email} · ${p.plan} · ${p.method}", fontWeight = FontWeight.Bold)
                        // Tapping the TrxID line runs PaymentsCopyTrxAction with this payment and
                        // the context.
                        Text("TrxID ${p.trxId} · ${p.status}", fontSize = 12.sp, modifier = Modifier.clickable(onClick = PaymentsCopyTrxAction(context, p)))
                        // Approve and Reject appear only when the status is exactly "Pending". Any
                        // other status shows the text alone.
                        if (p.status == "Pending") Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = PaymentsApproveAction(p, model, busyId, context), modifier = Modifier.testTag("approve_${p.id}")) { with(PaymentsApproveLabel(p, busyId)) { Content() } }
                            OutlinedButton(onClick = PaymentsRejectAction(p, rejectTarget), modifier = Modifier.testTag("reject_${p.id}")) { with(PaymentsRejectLabel(Pink)) { Content() } }
                        }
                    }
                }
            }
        }
        // Confirming clears rejectTarget first. adminRejectPayment then reports true or false,
        // which chooses the message.
        rejectTarget.value?.let { p ->
            AlertDialog(
                onDismissRequest = { rejectTarget.value = null },
                title = rejectPaymentTitle,
                confirmButton = { TextButton(onClick = { rejectTarget.value = null; model.adminRejectPayment(p) { message.value = if (it) "Payment rejected" else "Couldn't reject" } }, modifier = Modifier.testTag("confirm_reject"), content = rejectButtonText) },
                dismissButton = { TextButton(onClick = { rejectTarget.value = null }, content = cancelTextButtonLabel) },
            )
        }
    }
}

@Composable
private fun OffersSection(model: WallpaperViewModel, message: MutableState<String>) {
    val offers by model.allOffers.collectAsState()
    // reload is handed to OffersDeleteAction and is not read anywhere else in this section.
    val reload = remember { mutableStateOf(0) }
    val title = remember { mutableStateOf("") }
    val text = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val coupon = remember { mutableStateOf("") }
    // Days defaults to 7, and text that doesn't parse also counts as 7. The expiry is now plus
    // days × 86,400,000 ms, so 3 days adds 259,200,000 ms.
    val days = remember { mutableStateOf("7") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Field(title, "Offer title", "offer_title")
        Field(text, "Message", "offer_message")
        Field(price, "Price", "offer_price")
        Field(coupon, "Coupon", "offer_coupon")
        Field(days, "Days", "offer_days")
        Button(onClick = {
            val offer = WallpaperViewModel.Offer("", title.value.trim(), text.value.trim(), price.value.trim(), coupon = coupon.value.trim(),
                expiresAt = System.currentTimeMillis() + (days.value.toLongOrNull() ?: 7L) * 86_400_000L)
            model.adminCreateOffer(offer) { err -> message.value = err ?: "Offer sent"; if (err == null) title.value = "" }
        }, modifier = Modifier.testTag("offer_create"), content = offerToEveryoneButtonText)
        offers.forEach { o ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("${o.title} · ${o.price}", color = Color.White, modifier = Modifier.weight(1f))
                TextButton(onClick = OffersDeleteAction(model, o, reload), modifier = Modifier.testTag("offer_delete_${o.id}")) { Text("Delete", color = Pink) }
            }
        }
    }
}

@Composable
private fun UsersSection(model: WallpaperViewModel) {
    val users by model.adminUsers.collectAsState()
    val openUser = remember { mutableStateOf<WallpaperViewModel.AdminUser?>(null) }
    // The totals map starts empty, so every counter reads 0 until the Firestore read succeeds. A
    // failed read leaves it that way.
    val totals = remember { mutableStateOf<Map<*, *>>(emptyMap<String, Long>()) }
    // LaunchedEffect(Unit) runs once each time this section enters composition. It is a single
    // get, so the totals don't update while shown.
    LaunchedEffect(Unit) {
        FirebaseFirestore.getInstance().collection("stats_total").document("all").get()
            .addOnSuccessListener { totals.value = it.get("totals") as? Map<*, *> ?: emptyMap<String, Long>() }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A key absent from totals is shown as 0.
        Text("Views ${totals.value["views"] ?: 0} · Applies ${totals.value["applies"] ?: 0} · Favourites ${totals.value["favs"] ?: 0}", color = Color.White, modifier = Modifier.testTag("stats_totals"))
        users.forEach { u ->
            Card(Modifier.fillMaxWidth().clickable(onClick = UsersOpenUserAction(u, openUser)).testTag("user_${u.email}")) {
                Column(Modifier.padding(12.dp)) {
                    Text(u.name, fontWeight = FontWeight.Bold)
                    Text("${u.email} · ${if (u.isPremium) "Premium" else "Free"}", fontSize = 12.sp)
                }
            }
        }
    }
    openUser.value?.let { u ->
        val format = java.text.DateFormat.getDateTimeInstance()
        AlertDialog(
            onDismissRequest = { openUser.value = null },
            title = { Text(u.name) },
            text = { Text("${u.email}\nLast active: ${if (u.lastActive > 0) format.format(u.lastActive) else "never"}\nJoined: ${if (u.createdAt > 0) format.format(u.createdAt) else "unknown"}") },
            confirmButton = { TextButton(onClick = { openUser.value = null }, content = closeTextButtonLabel) },
        )
    }
}

@Composable
private fun DropSection(model: WallpaperViewModel) {
    val drop by model.todaysDrop.collectAsState()
    val all by model.wallpapers.collectAsState()
    // The next drop is picked from non-live wallpapers only. Today's drop is passed as a DropDoc
    // of today's drop day, its id and its createdAt, or as null when there is none, and the pick
    // is recomputed on each recomposition.
    val next = model.nextInQueue(all.filter { !it.isLive }, drop?.let { WallpaperViewModel.DropDoc(model.dropDay(), it.id, it.createdAt) })
    val settings by model.adminSettings.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Today's drop (${model.dropDay()}): ${drop?.title ?: "none"}", color = Color.White, modifier = Modifier.testTag("drop_title"))
        Text("Tomorrow's drop: ${next?.title ?: "none"}", color = Color.White, modifier = Modifier.testTag("drop_next"))
        Text("Connection: ${settings.firebaseConnectionStatus}", color = Color.White)
        Text("Bucket: ${settings.storageBucketName}", color = Color.White)
        // Each switch sends a copy of the settings with one field changed. The switch shows the
        // new value only once adminSettings emits it.
        Row(verticalAlignment = Alignment.CenterVertically) { Text("Auto-prune", color = Color.White); Switch(settings.autoPruneEnabled, { model.updateAdminSettings(settings.copy(autoPruneEnabled = it)) }, Modifier.testTag("auto_prune")) }
        Row(verticalAlignment = Alignment.CenterVertically) { Text("Debug logs", color = Color.White); Switch(settings.debugLogsEnabled, { model.updateAdminSettings(settings.copy(debugLogsEnabled = it)) }) }
    }
}
