/*
 * Live wallpaper: the moving preview drawn by LiveWallpaperRenderer, and "Set live wallpaper",
 * which after a confirmation hands the source to LiveWallpaperInstaller and the app's live
 * wallpaper service through the system picker. Its toasts are shown from the main thread.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.model.Wallpaper
import com.example.ui.components.LiveWallpaperRenderer
import com.example.viewmodel.WallpaperViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.example.ui.screens.ComposableSingletonsWallpaperDetailScreenKt as Parts

/**
 * Draws the full-screen preview with a back button and an apply button. The apply button only
 * opens a confirmation. Choosing Set there launches applyLiveWallpaper on the main dispatcher, in
 * this composition's coroutine scope. That call is given the context, the wallpaper, and the
 * confirm and progress states.
 */
@Composable
fun LiveWallpaperView(model: WallpaperViewModel, wallpaper: Wallpaper) {
    val context = LocalContext.current
    // The scope is tied to this screen's composition, so a launch still running is cancelled when
    // the screen leaves.
    val scope = rememberCoroutineScope()
    val confirm = remember { mutableStateOf(false) }
    // While null, no status line is shown. Any text it holds appears above the button.
    val progress = remember { mutableStateOf<String?>(null) }
    Box(Modifier.fillMaxSize()) {
        LiveWallpaperRenderer(wallpaper.videoUrl ?: "canvas://aurora")
        // Pushed 32 dp down, because this screen has no top bar and the button would otherwise sit
        // under the status area.
        IconButton(onClick = { model.navigateBack() }, modifier = Modifier.padding(top = 32.dp), content = Parts.backIcon)
        Column(Modifier.align(Alignment.BottomCenter).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            progress.value?.let { Text(it, color = Color.White) }
            // Only opens the confirmation. Nothing is applied until Set is pressed.
            Button(onClick = { confirm.value = true }, modifier = Modifier.testTag("live_apply")) { Text("Set live wallpaper") }
        }
    }
    // Dismissing the dialog or pressing Cancel only clears confirm. Set does not clear confirm
    // itself; the state is handed on with the launch.
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            title = { Text(wallpaper.title) },
            text = { Text("Set this as your live wallpaper?") },
            confirmButton = { TextButton(onClick = { scope.launch(Dispatchers.Main) { applyLiveWallpaper(context, wallpaper, confirm, progress) } }, modifier = Modifier.testTag("live_confirm")) { Text("Set") } },
            dismissButton = { TextButton(onClick = { confirm.value = false }, content = Parts.cancelTextButtonLabel) },
        )
    }
}
