/*
 * Wallpaper detail: the wallpaper full screen, swiping through the list it was opened with. The
 * bar holds back, premium badge and the favourite heart; below, apply (home, lock or both),
 * download to the device's photos and, for a live one, its preview. A premium wallpaper asked for by a free user offers Premium
 * instead. "More like this" lists the category's other wallpapers.
 */
package com.example.ui.screens

import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.ui.components.t
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import com.example.work.WallpaperApplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import com.example.ui.screens.ComposableSingletonsWallpaperDetailScreenKt as Parts

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WallpaperDetailView(model: WallpaperViewModel, wallpaper: Wallpaper) {
    val context = LocalContext.current
    val opened = model.currentScreen.value as? Screen.WallpaperDetail
    val list = remember(wallpaper) { opened?.list?.takeIf { wallpaper in it } ?: listOf(wallpaper) }
    // A new list gets a new pager, so no page number from the last detail outlives its list.
    val pager = key(list) { rememberPagerState(list.indexOf(wallpaper)) { list.size } }
    LaunchedEffect(pager) { snapshotFlow { pager.currentPage }.collect(WallpaperSwipeCollector(Ref.IntRef().apply { element = -1 }, list, context)) }
    val wp = list[pager.currentPage]
    val favorites by model.favoriteWallpapers.collectAsState()
    val progress by model._applyProgress.collectAsState()
    val all by model.wallpapers.collectAsState()
    val choosing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val downloadTexts = t("downloading", model) to t("success_download", model)
    LaunchedEffect(Unit) { model._applyProgress.value = null }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(pager, Modifier.fillMaxSize().testTag("detail_pager")) { page ->
            UnifiedWallpaperImage(list[page].imageUrl, Modifier.fillMaxSize(), list[page].title)
        }
        AnimatedVisibility(true, content = Parts.scrimGradient)
        Row(Modifier.fillMaxWidth().padding(top = 32.dp, start = 8.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { model.navigateBack() }, content = Parts.backIcon)
            if (wp.isPremium) Surface(color = Color(0xFF7C4DFF), shape = RoundedCornerShape(8.dp), content = Parts.premiumBadge)
            Box(Modifier.weight(1f))
            val isFavorite = favorites.any { it.id == wp.id }
            IconButton(onClick = { model.toggleFavorite(wp) }, modifier = Modifier.testTag("detail_favorite")) {
                Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, if (isFavorite) "Remove from favourites" else "Add to favourites", tint = Color.White)
            }
        }
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color.Black.copy(alpha = 0.65f)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(wp.title, color = Color.White)
            mapOf("applying" to "applying", "success" to "success_applied")[progress]?.let { Text(t(it, model), color = Color.White.copy(alpha = 0.7f), modifier = Modifier.testTag("apply_progress")) }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { choosing.value = true }, modifier = Modifier.testTag("detail_apply")) { Text("Apply") }
                OutlinedButton(onClick = { scope.launch(Dispatchers.Main) { saveToPhotos(context, wp, downloadTexts) } }, modifier = Modifier.testTag("detail_download")) { Text(t("download", model)) }
                if (wp.isLive) Button(onClick = { model.navigateTo(Screen.LiveWallpaper(wp)) }, content = Parts.previewButtonText)
            }
            val more = all.filter { it.category == wp.category && it.id != wp.id }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(more.size, key = WallpaperDetailItemKey({ it.id }, more), contentType = WallpaperDetailContentType(WallpaperDetailNullLambda, more)) { i -> WallpaperDetailItemContent(more, model)(this, i) }
            }
        }
    }
    if (choosing.value) {
        AlertDialog(
            onDismissRequest = { choosing.value = false },
            title = { Text("Set wallpaper") },
            text = {
                Column {
                    listOf(Parts.homeScreenOption to WallpaperManager.FLAG_SYSTEM, Parts.lockScreenOption to WallpaperManager.FLAG_LOCK, Parts.bothScreensOption to (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)).forEach { (row, type) ->
                        TextButton(onClick = { choosing.value = false; model.applyWallpaper(wp, type) }, modifier = Modifier.testTag("apply_$type"), content = row)
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { choosing.value = false }, content = Parts.cancelTextButtonLabel) },
        )
    }
    if (progress == "premium") {
        AlertDialog(
            onDismissRequest = { model._applyProgress.value = null },
            title = { Text("Premium wallpaper") },
            text = { Text("This wallpaper is for Premium members.") },
            confirmButton = { Button(onClick = { model._applyProgress.value = null; model.navigateTo(Screen.PremiumSubscription) }, modifier = Modifier.testTag("get_premium"), content = Parts.getPremiumButtonText) },
            dismissButton = { TextButton(onClick = { model._applyProgress.value = null }, content = Parts.maybeLaterTextButtonLabel) },
        )
    }
}

/** Download: the full image goes into the device's photos (Pictures/Glowall) through MediaStore. */
private suspend fun saveToPhotos(context: Context, wp: Wallpaper, texts: Pair<String, String>) {
    Toast.makeText(context, texts.first, Toast.LENGTH_SHORT).show()
    val bitmap = WallpaperApplier.loadBitmap(context, wp.imageUrl, 3840, 2160)
    val saved = bitmap != null && withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "${wp.title}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Glowall")
        }
        runCatching {
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.getOrDefault(false)
    }
    Toast.makeText(context, if (saved) texts.second else "Couldn't save the wallpaper", Toast.LENGTH_SHORT).show()
}
