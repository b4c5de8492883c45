/*
 * Sets up the app's only activity and drives its whole UI from one view model. On creation it
 * initializes billing, the local database and repository, Firebase, a shared Coil image loader and
 * the auto-wallpaper worker. The optional steps are each wrapped so that a failure only logs. It
 * then renders whichever Screen the model's currentScreen state holds and sends back presses to
 * the model. Analytics is marked active on every resume and flushed on every stop.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.AppDatabase
import com.example.data.WallpaperRepository
import com.example.ui.components.OfferPopupHost
import com.example.ui.screens.AdminDashboardView
import com.example.ui.screens.CategoriesScreenView
import com.example.ui.screens.CategoryDetailView
import com.example.ui.screens.CollectionDetailView
import com.example.ui.screens.ExploreScreen
import com.example.ui.screens.FavoritesScreenView
import com.example.ui.screens.HomeScreenView
import com.example.ui.screens.LiveWallpaperView
import com.example.ui.screens.MainScreenContainer
import com.example.ui.screens.NotificationDetailView
import com.example.ui.screens.NotificationsScreenView
import com.example.ui.screens.PremiumSubscriptionScreenView
import com.example.ui.screens.ProfileScreenView
import com.example.ui.screens.RequestScreenView
import com.example.ui.screens.SplashScreenView
import com.example.ui.screens.WallpaperDetailView
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import com.example.work.Analytics

class MainActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent, because the view model factory below reads repo and
     * would throw on an uninitialized lateinit if the order were swapped.
     */
    private lateinit var db: AppDatabase
    private lateinit var repo: WallpaperRepository

    /**
     * Resume and stop are paired, so each visible session is marked as it starts and its pending
     * events are pushed out once the activity leaves the screen.
     */
    override fun onResume() { super.onResume(); Analytics.markActive(this) }
    override fun onStop() { super.onStop(); Analytics.flushNow() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize billing
        com.example.work.Billing.init(this)
        // Runs on every onCreate, including recreation after rotation, so this activity's repo is
        // always replaced with a fresh wrapper around the DAO.
        db = AppDatabase.get(applicationContext)
        repo = WallpaperRepository(db.wallpaperDao())

        // 1. Firebase initialization check
        try {
            // Throwable is caught so that a missing or broken Firebase configuration cannot stop
            // startup. getInstance throws if no default app was created, and that lands in the
            // same catch.
            com.google.firebase.FirebaseApp.initializeApp(applicationContext)
            val app = com.google.firebase.FirebaseApp.getInstance()
            android.util.Log.d("FirebaseInit", "Firebase Connected Successfully! Project ID: ${app.options.projectId}")
        } catch (e: Throwable) {
            android.util.Log.e("FirebaseInit", "Firebase initialization or connection check failed: ${e.message}", e)
        }

        // 2. Configure Coil ImageLoader with bounded memory and disk caches
        try {
            // The memory cache is capped at 20% of the app's available memory and the disk cache
            // at 5% of storage. The disk cache lives under cacheDir, so the system may clear it
            // when space runs low.
            val imageLoader = coil.ImageLoader.Builder(applicationContext)
                .memoryCache {
                    coil.memory.MemoryCache.Builder(applicationContext)
                        .maxSizePercent(0.2)
                        .build()
                }
                .diskCache {
                    coil.disk.DiskCache.Builder()
                        .directory(applicationContext.cacheDir.resolve("image_cache_v1"))
                        .maxSizePercent(0.05) // cap disk cache to max 5% of available storage space
                        .build()
                }
                .crossfade(true)
                .allowHardware(true)
                .build()
            // Replaces the process-wide loader that Coil's image composables use by default. It
            // must run before setContent so that the first images already use these caches.
            coil.Coil.setImageLoader(imageLoader)
            android.util.Log.d("CoilConfig", "Coil image loader successfully initialized with custom low-memory profiles!")
        } catch (e: Throwable) {
            android.util.Log.w("CoilConfig", "Failed to configure custom Coil image loader: ${e.message}")
        }

        // (Re)arm the auto-wallpaper worker
        try { com.example.work.AutoWallpaperScheduler.apply(applicationContext) }
        catch (e: Throwable) { android.util.Log.w("AutoWallpaper", "Could not schedule: ${e.message}") }
        // Content now draws behind the system bars, which is why most screens below apply the
        // container's innerPadding.
        enableEdgeToEdge()
        setContent {
            com.example.ui.theme.MyApplicationTheme {
                // The initializer runs only when no WallpaperViewModel exists yet in this
                // activity's store. After a configuration change the existing model is reused, and
                // it keeps the repo it was first built with.
                val model: WallpaperViewModel = viewModel {
                    WallpaperViewModel(application, repo)
                }
                // Every change to currentScreen recomposes this block, so switching screens is
                // done by updating the model's state.
                val screen by model.currentScreen.collectAsState()

                // navigateBack reports false when there is nothing left to return to, and only
                // then is the activity closed.
                BackHandler { if (!model.navigateBack()) finish() }

                // Splash is drawn outside MainScreenContainer, so none of the container's chrome
                // or padding shows during it.
                if (screen is Screen.Splash) {
                    SplashScreenView(model)
                } else {
                    // Wallpaper detail and live wallpaper skip innerPadding so their image can
                    // fill the screen edge to edge. The offer pop-up drawn after the Box is shown
                    // only on Home, Categories, Search, Profile, CategoryDetail and Favorites.
                    MainScreenContainer(model) { innerPadding ->
                        Box(
                            modifier = Modifier.fillMaxSize().then(if (screen is Screen.WallpaperDetail || screen is Screen.LiveWallpaper) Modifier else Modifier.padding(innerPadding)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Binding screen to the local s is needed because a delegated property
                            // cannot be smart-cast. Through s, each branch can read its subtype's
                            // fields, such as categoryName or wallpaper.
                            when (val s = screen) {
                                is Screen.Home -> {
                                    HomeScreenView(model)
                                }
                                is Screen.Categories -> {
                                    CategoriesScreenView(model)
                                }
                                is Screen.CategoryDetail -> {
                                    CategoryDetailView(model, s.categoryName)
                                }
                                is Screen.CollectionDetail -> {
                                    CollectionDetailView(model, s.categoryName, s.collectionName)
                                }
                                is Screen.Search -> {
                                    ExploreScreen(model)
                                }
                                is Screen.Favorites -> {
                                    FavoritesScreenView(model)
                                }
                                is Screen.Request -> {
                                    RequestScreenView(model)
                                }
                                is Screen.Profile -> {
                                    ProfileScreenView(model)
                                }
                                is Screen.PremiumSubscription -> {
                                    PremiumSubscriptionScreenView(model)
                                }
                                is Screen.AutoChangerSettings -> {
                                    // Auto-changer settings are shown on the profile screen
                                    ProfileScreenView(model)
                                }
                                is Screen.WallpaperDetail -> {
                                    // Receives the wallpaper carried inside the Screen value
                                    // itself, so the detail view depends on nothing else in the
                                    // model to know what to show.
                                    WallpaperDetailView(model, s.wallpaper)
                                }
                                is Screen.LiveWallpaper -> {
                                    LiveWallpaperView(model, s.wallpaper)
                                }
                                is Screen.AdminDashboard -> {
                                    AdminDashboardView(model)
                                }
                                is Screen.Notifications -> {
                                    NotificationsScreenView(model)
                                }
                                is Screen.NotificationDetail -> {
                                    // Like the detail screens, this view gets its notification
                                    // from the Screen value and not from a lookup.
                                    NotificationDetailView(model, s.notification)
                                }
                                else -> {
                                    // Splash handled outside
                                }
                            }
                        }
                        // Offer pop-up, visible only on the main browsing screens
                        OfferPopupHost(
                            viewModel = model,
                            enabled = screen is Screen.Home || screen is Screen.Categories || screen is Screen.Search ||
                                        screen is Screen.Profile || screen is Screen.CategoryDetail || screen is Screen.Favorites
                        )
                    }
                }
            }
        }
    }
}
