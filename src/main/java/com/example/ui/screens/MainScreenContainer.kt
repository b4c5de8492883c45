/*
 * The app's scaffold around every screen but the splash: a top bar with the way back and the ways
 * into Request, Premium, Notifications and, for admins, the dashboard, and a bottom bar over the
 * top-level screens. Wallpaper detail and live wallpaper get neither bar, so their image fills the
 * screen.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

/**
 * The bottom-bar tabs, in display order. Each label also becomes the test tag "tab_<label>".
 * Screen.Search is shown as "Explore".
 */
private val tabs: List<Triple<Screen, String, ImageVector>> = listOf(
    Triple(Screen.Home, "Home", Icons.Default.Home),
    Triple(Screen.Categories, "Categories", Icons.Default.Category),
    Triple(Screen.Search, "Explore", Icons.Default.Search),
    Triple(Screen.Favorites, "Favorites", Icons.Default.Favorite),
    Triple(Screen.Profile, "Profile", Icons.Default.Person),
)

/**
 * Collects the current screen, the admin flag and the notifications, then hides both bars for
 * wallpaper detail and live wallpaper. Every other screen gets the top bar's back and action
 * buttons and the bottom tabs. All navigation goes through navigateTo or navigateBack on the
 * view-model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreenContainer(model: WallpaperViewModel, content: @Composable (PaddingValues) -> Unit) {
    val screen by model.currentScreen.collectAsState()
    val isAdmin by model.isAdmin.collectAsState()
    // Counted again on each recomposition from the current notifications. Zero hides the badge.
    val unread = model.notifications.collectAsState().value.count { !it.isRead }
    val fullScreen = screen is Screen.WallpaperDetail || screen is Screen.LiveWallpaper
    // content receives the Scaffold's inner padding and must apply it, or it draws under the bars.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            if (!fullScreen) TopAppBar(
                title = { Text("Glowall", fontWeight = FontWeight.Black) },
                navigationIcon = {
                    if (screen != Screen.Home) IconButton(onClick = { model.navigateBack() }, Modifier.testTag("nav_back")) {
                        // Shown on every screen with bars except Home, including the other tabs.
                        // There it calls navigateBack rather than going to a fixed screen.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { model.navigateTo(Screen.Request) }, Modifier.testTag("nav_request")) {
                        Icon(Icons.Default.AddPhotoAlternate, "Request")
                    }
                    IconButton(onClick = { model.navigateTo(Screen.PremiumSubscription) }, Modifier.testTag("nav_premium")) {
                        Icon(Icons.Default.WorkspacePremium, "Premium")
                    }
                    IconButton(onClick = { model.navigateTo(Screen.Notifications) }, Modifier.testTag("nav_notifications")) {
                        // With zero unread notifications only the bell shows. Otherwise the badge
                        // shows the exact count.
                        BadgedBox(badge = { if (unread > 0) Badge { Text("$unread") } }) { Icon(Icons.Default.Notifications, "Notifications") }
                    }
                    if (isAdmin) IconButton(onClick = { model.navigateTo(Screen.AdminDashboard) }, Modifier.testTag("nav_admin")) {
                        // Present only while isAdmin is true, and it appears or disappears as that
                        // flow changes.
                        Icon(Icons.Default.AdminPanelSettings, "Admin")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        bottomBar = {
            if (!fullScreen) NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                // selected compares the current screen with each tab's target using ==. On screens
                // that are not tabs, such as Request or a category, no tab is highlighted.
                tabs.forEach { (target, label, icon) ->
                    NavigationBarItem(
                        selected = screen == target,
                        onClick = { model.navigateTo(target) },
                        icon = { Icon(icon, label) },
                        label = { Text(label, maxLines = 1, softWrap = false, fontSize = 10.sp) },
                        modifier = Modifier.testTag("tab_$label"),
                    )
                }
            }
        },
        content = content,
    )
}
