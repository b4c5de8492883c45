/*
 * Robolectric tests that build WallpaperViewModel directly on the application, with a repository
 * over the database's wallpaper DAO and no UI. model() waits until the wallpaper list holds
 * wp_forest and an active offer is present, so each test starts from loaded data. The tests cover
 * the back stack, text and colour search, and favourites in both the repository and the Firestore
 * users document. They also cover offer-popup rules across separate model instances, the admin
 * premium toggle, and the daily drop queue order.
 */
package com.example.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.data.AppDatabase
import com.example.data.WallpaperRepository
import com.example.idleUntil
import com.example.model.Wallpaper
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.example.FreshDatabase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WallpaperViewModelTest {
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call builds a new model over the same database, so a later model sees what an earlier
     * one stored. The offer test relies on this to tell session state from stored state.
     */
    private fun model() = WallpaperViewModel(app, WallpaperRepository(AppDatabase.get(app).wallpaperDao())).also { vm ->
        idleUntil { vm.wallpapers.value.any { it.id == "wp_forest" } && vm.activeOffer.value != null }
    }

    @Test
    fun navigatesForwardAndBackToTheRoot() {
        val vm = model()
        // With the splash finished and nothing pushed, back reports false at the root.
        vm.finishSplash()
        assertFalse(vm.navigateBack())
        vm.navigateTo(Screen.Categories)
        // Pushing Categories twice leaves only one entry. Back from CategoryDetail gives
        // Categories and the next back gives Home; a second Categories entry would have made that
        // second back stop on Categories.
        vm.navigateTo(Screen.Categories)
        vm.navigateTo(Screen.CategoryDetail("Nature"))
        assertTrue(vm.navigateBack())
        assertEquals(Screen.Categories, vm.currentScreen.value)
        assertTrue(vm.navigateBack())
        assertEquals(Screen.Home, vm.currentScreen.value)
        assertFalse(vm.navigateBack())
    }

    @Test
    fun searchNarrowsByTextAndByColour() {
        val vm = model()
        // Text alone: "neon" matches only wp_glow.
        vm.filterSearchResults("neon", null)
        assertEquals(listOf("wp_glow"), vm.searchResults.value.map { it.id })
        // An empty query with a colour filters by colour alone, matching wp_forest and wp_aurora.
        vm.filterSearchResults("", "#009688")
        assertEquals(setOf("wp_forest", "wp_aurora"), vm.searchResults.value.map { it.id }.toSet())
        // Text and colour must both hold: "nature" together with #FFB300 leaves only wp_dunes.
        vm.filterSearchResults("nature", "#FFB300")
        assertEquals(listOf("wp_dunes"), vm.searchResults.value.map { it.id })
    }

    @Test
    fun favouriteToggleIsStoredAndReadBack() {
        val vm = model()
        val wp = vm.wallpapers.value.first { it.id == "wp_dunes" }
        vm.toggleFavorite(wp)
        idleUntil { vm.favoriteWallpapers.value.any { it.id == "wp_dunes" } }
        // runBlocking is needed because isFavorite is a suspend function.
        assertTrue(runBlocking { vm.repository.isFavorite("wp_dunes") })
        // The user document is keyed by e-mail. Reading .result directly requires the task to be
        // complete already.
        val user = FirebaseFirestore.getInstance().collection("users").document("user@glowall.local").get().result
        assertTrue("wp_dunes" in (user.get("favoriteIds") as List<*>))
        // A second toggle removes the favourite again.
        vm.toggleFavorite(wp)
        idleUntil { vm.favoriteWallpapers.value.none { it.id == "wp_dunes" } }
    }

    @Test
    fun offerPopupIsShownUntilDismissedAndNeverAfterClosedForever() {
        val vm = model()
        val offer = vm.activeOffer.value!!
        assertTrue(vm.shouldShowOfferPopup(offer))
        vm.offerDismissed(offer)
        assertFalse(vm.shouldShowOfferPopup(offer))
        // A fresh model shows the popup again, so a dismissal is not stored.
        assertTrue("a dismissal lasts only the session", model().shouldShowOfferPopup(offer))
        vm.closeOfferForever(offer)
        // Closing forever is stored, so even a new model hides the popup.
        assertFalse(model().shouldShowOfferPopup(offer))
        // An expiry of 1 lies before any current time, so the copy is not live.
        assertFalse(offer.copy(expiresAt = 1).isLive())
    }

    @Test
    fun adminPremiumToggleReachesTheStoreAndTheLocalCopy() {
        val vm = model()
        var done = false
        // The error callback rethrows, so a failure of the toggle fails the test if that callback
        // runs.
        vm.adminTogglePremium("wp_glow", true, { done = true }, { throw it })
        idleUntil { done }
        val doc = FirebaseFirestore.getInstance().collection("wallpapers").document("wp_glow").get().result
        assertEquals(true, doc.getBoolean("isPremium"))
        // The store write is followed by the local list showing isPremium.
        idleUntil { vm.wallpapers.value.first { it.id == "wp_glow" }.isPremium }

        var error: Exception? = null
        // An unknown id must be reported through the error callback.
        vm.adminTogglePremium("no_such_wallpaper", true, { }, { error = it })
        idleUntil { error != null }
    }

    @Test
    fun dropQueueTakesTheNextOldestAndWrapsAround() {
        val vm = model()
        val a = Wallpaper("a", "A", "c", "", "u", "u", createdAt = 1)
        val b = Wallpaper("b", "B", "c", "", "u", "u", createdAt = 2)
        val b2 = Wallpaper("b2", "B2", "c", "", "u", "u", createdAt = 2)
        val list = listOf(b2, a, b)
        // With no previous drop, the oldest wallpaper is chosen: a, with createdAt 1.
        assertEquals(a, vm.nextInQueue(list, null))
        assertEquals(b, vm.nextInQueue(list, WallpaperViewModel.DropDoc("d", "a", 1)))
        // b and b2 share createdAt 2, and b comes first even though b2 is earlier in the list, so
        // ties are not settled by list order.
        assertEquals(b2, vm.nextInQueue(list, WallpaperViewModel.DropDoc("d", "b", 2)))
        // After the last wallpaper, the queue wraps around to the oldest.
        assertEquals(a, vm.nextInQueue(list, WallpaperViewModel.DropDoc("d", "b2", 2)))
        assertNull(vm.nextInQueue(emptyList(), null))
        val left = vm.millisUntilNextDrop()
        // The time to the next drop is 1 to 86,400,000 ms, which is at most one day.
        assertTrue(left in 1..86_400_000)
        idleUntil { vm.todaysDrop.value != null }
    }
}
