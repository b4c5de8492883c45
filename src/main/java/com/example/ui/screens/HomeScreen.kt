/*
 * Home: today's drop with the countdown to the next one, the most downloaded wallpapers in a row,
 * and every wallpaper, newest first, in a grid that keeps its scroll position. A long press on a
 * wallpaper offers to set it straight away.
 */
package com.example.ui.screens

import android.app.WallpaperManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.model.Wallpaper
import com.example.ui.components.UnifiedWallpaperImage
import com.example.viewmodel.WallpaperViewModel

/**
 * Accent colour for the loading spinner and the TODAY'S DROP label.
 */
private val Violet = Color(0xFF7C4DFF)

/**
 * Collects all wallpapers and today's drop, then starts two effects: one keeps the countdown in
 * left, and one sets slow. Live wallpapers are dropped to make latest, and latest gives the
 * ten-item trending row. The grid's scroll position is restored from and saved to gridPositions
 * under "home". Until latest has items, a spinner replaces the grid.
 */
@Composable
fun HomeScreenView(model: WallpaperViewModel) {
    val all by model.wallpapers.collectAsState()
    val drop by model.todaysDrop.collectAsState()
    // Starts from millisUntilNextDrop, so the first frame already shows a countdown before
    // homeLeftTicker first updates it.
    val left = remember { mutableStateOf(model.millisUntilNextDrop()) }
    val slow = remember { mutableStateOf(false) }
    val longPressed = remember { mutableStateOf<Wallpaper?>(null) }
    // Keyed on Unit, both effects start once when the screen enters composition and are cancelled
    // when it leaves. They are set up before the early return below, so they also run while the
    // spinner shows.
    LaunchedEffect(Unit) { homeLeftTicker(model, left) }
    LaunchedEffect(Unit) { homeSlowFlagDelay(slow) }

    // Keeps the order of the flow's list. No sorting happens here.
    val latest = remember(all) { all.filter { !it.isLive } }
    // The first ten after DownloadsDescendingComparator. With fewer than ten wallpapers, take
    // returns them all.
    val trending = remember(latest) { latest.sortedWith(DownloadsDescendingComparator()).take(10) }
    // Lets grid cells made earlier read the current latest list.
    val latestState = rememberUpdatedState(latest)
    val saved = model.gridPositions["home"]
    val grid = rememberLazyGridState(saved?.first ?: 0, saved?.second ?: 0)
    DisposableEffect(grid) { GridStateSaver(model, "home", grid) }

    // An empty latest, meaning no wallpapers yet or only live ones, shows the spinner. The
    // connection hint appears once homeSlowFlagDelay sets slow.
    if (latest.isEmpty()) {
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = Violet)
            if (slow.value) Text("Still loading… check your connection", color = Color.White.copy(alpha = 0.6f), modifier = Modifier.padding(16.dp))
        }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        state = grid,
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize().testTag("home_grid"),
    ) {
        // With no drop the banner is skipped, and the grid starts with the TRENDING header.
        drop?.let { wp ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                // A tap opens the drop with latest as the list it was opened from. The test tag is
                // "home_drop".
                Box(
                    Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(20.dp))
                        .clickable(onClick = NavigateToWallpaperDetail(model, wp, latest)).testTag("home_drop")
                ) {
                    // On a failed image load, MarkImageLoadFailed is called with the view-model
                    // and this wallpaper.
                    UnifiedWallpaperImage(wp.thumbnailUrl, Modifier.fillMaxSize(), wp.title, onError = MarkImageLoadFailed(model, wp))
                    Column(Modifier.align(Alignment.BottomStart).background(Color.Black.copy(alpha = 0.55f)).fillMaxWidth().padding(12.dp)) {
                        Text("TODAY'S DROP", color = Violet, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        Text(wp.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        // left is in milliseconds, and integer division gives whole seconds. For
                        // example, 3,725,000 ms gives s = 3725, shown as 01:02:05. Hours do not
                        // wrap, so more than 99 hours shows three digits.
                        val s = left.value / 1000
                        Text("Next drop in %02d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                    }
                }
            }
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            Column {
                GridHeaderLabel("TRENDING", remember { mutableStateOf(Color.White) })
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Row items are keyed by id in their own lazy list, so a wallpaper can appear
                    // both here and in the grid below without a key clash.
                    items(trending.size, key = { trending[it].id }) { i -> WallpaperItemContent(trending, model)(this, i) }
                }
                GridHeaderLabel("LATEST", remember { mutableStateOf(Color.White) })
            }
        }
        // Cells reuse CategoryDetailGridItem, passing latest, its updated state and longPressed,
        // so a long press here opens the same quick menu.
        items(
            count = latest.size,
            key = CollectionItemKey({ it.id }, latest),
            span = CollectionItemSpan({ _, _ -> GridItemSpan(1) }, latest),
            contentType = CollectionContentType({ null }, latest),
        ) { i -> CategoryDetailGridItem(latest, model, latestState, longPressed)(this, i) }
    }
    // Composed after the grid so the dialog draws above it.
    LongPressApply(model, longPressed)
}

/** The long-pressed wallpaper's quick menu: set it on the home, lock or both screens. */
@Composable
internal fun LongPressApply(model: WallpaperViewModel, longPressed: MutableState<Wallpaper?>) {
    // Returning early while nothing is long-pressed keeps the dialog out of composition.
    val wp = longPressed.value ?: return
    AlertDialog(
        onDismissRequest = { longPressed.value = null },
        title = { Text(wp.title) },
        text = { Text("Set this wallpaper on") },
        confirmButton = {
            Column {
                // FLAG_SYSTEM targets the home screen and FLAG_LOCK the lock screen. "Both" ORs
                // the two bits so that one applyWallpaper call covers both. Each button clears
                // longPressed before applying, so the dialog closes at once.
                listOf("Home screen" to WallpaperManager.FLAG_SYSTEM, "Lock screen" to WallpaperManager.FLAG_LOCK, "Both" to (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)).forEach { (label, type) ->
                    TextButton(onClick = { longPressed.value = null; model.applyWallpaper(wp, type) }) { Text(label) }
                }
            }
        },
    )
}

/**
 * The caller places the badge through the modifier. clip comes before background, so the yellow
 * fill keeps the rounded corners.
 */
@Composable
internal fun PremiumBadge(modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, so its alignment and padding sit outside the badge's
    // own clip and fill.
    Text(
        "PRO",
        modifier = modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xFFFFD54F)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.Black,
        fontSize = 9.sp,
        fontWeight = FontWeight.Black,
    )
}
