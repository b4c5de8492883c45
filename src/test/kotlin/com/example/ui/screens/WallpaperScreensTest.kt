/*
 * Robolectric UI tests that launch MainActivity and steer it through its WallpaperViewModel. Each
 * test waits for the Home screen and the six loaded wallpapers, then jumps straight to a screen
 * with navigateTo instead of clicking there. It then clicks Compose nodes found by test tag,
 * content description or text. It checks the result in the model's state and in Robolectric
 * shadows: the wallpaper manager's bitmap, content-resolver inserts, the latest toast and started
 * activities.
 */
package com.example.ui.screens

import android.app.WallpaperManager
import android.provider.MediaStore
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.FreshDatabase
import com.example.MainActivity
import com.example.idleUntil
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperScreensTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before rule order 1 launches the
     * activity, and its teardown runs after the activity is gone.
     */
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy because rule.activity exists only once the compose rule has started. ViewModelProvider
     * on the activity gives the activity-scoped instance, so every later read here sees the same
     * object.
     */
    private val model by lazy { ViewModelProvider(rule.activity)[WallpaperViewModel::class.java] }

    /**
     * The screen is passed as a lambda so it is built only after the wallpapers have loaded. For
     * example, detail() calls first{} on that list, which would throw NoSuchElementException on an
     * empty list.
     */
    private fun open(screen: () -> Screen) {
        rule.waitUntil(10_000) { model.currentScreen.value == Screen.Home }
        // The tests need the complete list, which here is exactly six wallpapers, before any
        // screen is built from it.
        idleUntil { model.wallpapers.value.size == 6 }
        // The navigation change is made on the UI thread because the composition observes the
        // model's current screen.
        rule.runOnUiThread { model.navigateTo(screen()) }
        rule.waitForIdle()
    }

    /**
     * first throws if no loaded wallpaper has this id.
     */
    private fun detail(id: String) = Screen.WallpaperDetail(model.wallpapers.value.first { it.id == id })

    /**
     * onAllNodes with fetchSemanticsNodes returns false when nothing matches, rather than failing
     * the way a single-node assertion would. This lets waitUntil poll for a node to disappear.
     */
    private fun shows(description: String) = rule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 5 s for the tagged node, because it may only appear after a recomposition, for
     * example when a dialog opens.
     */
    private fun tap(tag: String) {
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag(tag).performClick()
        rule.waitForIdle()
    }

    @Test
    fun searchNarrowsTheGridAndOpensAResultWithTheResults() {
        open { Screen.Search }
        rule.onNodeWithTag("explore_query").performTextInput("nebula")
        // Filtering may take effect after typing returns, so the test waits until a non-matching
        // wallpaper is gone before clicking the match.
        rule.waitUntil(5_000) { !shows("Quiet Forest") }
        rule.onNode(hasContentDescription("Deep Nebula")).performClick()
        rule.waitForIdle()
        val opened = model.currentScreen.value as Screen.WallpaperDetail
        // The detail screen carries the list it was opened from, which after the "nebula" search
        // holds only the one match.
        assertEquals(listOf("wp_nebula"), opened.list.map { it.id })
    }

    @Test
    fun theTrendingChipShowsTheWallpapersFlaggedTrending() {
        open { Screen.Search }
        // Scrolls first so the chip is within the visible viewport before it is clicked.
        rule.onNode(hasText("Trending")).performScrollTo().performClick()
        rule.waitUntil(5_000) { !shows("Golden Dunes") }
        // After the Trending filter, Golden Dunes must be gone while Quiet Forest and Violet Glow
        // remain.
        assertTrue(shows("Quiet Forest") && shows("Violet Glow"))
    }

    @Test
    fun favouriteFromDetailShowsInFavoritesAndTheHeartRemovesIt() {
        open { detail("wp_glow") }
        tap("detail_favorite")
        // Waits on the model's favourites flow rather than the UI, so the stored favourite exists
        // before the Favorites screen is opened.
        idleUntil { model.favoriteWallpapers.value.isNotEmpty() }
        rule.runOnUiThread { model.navigateTo(Screen.Favorites) }
        rule.waitUntil(5_000) { shows("Violet Glow") }
        // The unfavourite heart's tag includes the wallpaper id, so each card's heart is addressed
        // separately.
        tap("unfavorite_wp_glow")
        idleUntil { model.favoriteWallpapers.value.isEmpty() }
        rule.waitUntil(5_000) { !shows("Violet Glow") }
    }

    @Test
    fun applyingAFreeWallpaperSetsTheSystemWallpaper() {
        open { detail("wp_forest") }
        tap("detail_apply")
        tap("apply_1")
        // Waits on the model's progress value reaching "success" before checking the shown text
        // and the system wallpaper.
        idleUntil { model._applyProgress.value == "success" }
        rule.onNodeWithTag("apply_progress").assertTextEquals("Applied Wallpaper successfully!")
        val manager = shadowOf(WallpaperManager.getInstance(rule.activity))
        // The shadow WallpaperManager keeps the bitmap last set for FLAG_SYSTEM, so a non-null
        // value shows the apply reached the system.
        assertTrue(manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
    }

    @Test
    fun downloadSavesTheImageToThePhotos() {
        open { detail("wp_forest") }
        tap("detail_download")
        // The toast text serves as the signal that the save finished.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Saved to your device photos!" }
        // single() fails if the save made no insert or more than one.
        val insert = shadowOf(rule.activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        // The saved display name is the wallpaper's title plus ".jpg".
        assertEquals("Quiet Forest.jpg", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }

    @Test
    fun aPremiumWallpaperIsNotAppliedForAFreeUserAndPremiumIsOffered() {
        open { detail("wp_ember") }
        tap("detail_apply")
        tap("apply_3")
        // Checked right after tap's waitForIdle with no polling, so the premium outcome must
        // already be set when the UI is idle.
        assertEquals("premium", model._applyProgress.value)
        // No system bitmap, so the premium wallpaper was not applied.
        assertNull(shadowOf(WallpaperManager.getInstance(rule.activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        tap("get_premium")
        assertEquals(Screen.PremiumSubscription, model.currentScreen.value)
    }

    @Test
    fun liveWallpaperIsHandedToTheServiceThroughTheSystemPicker() {
        open { Screen.LiveWallpaper(model.wallpapers.value.first { it.isLive }) }
        tap("live_apply")
        tap("live_confirm")
        // peek leaves the intent queued; the next line's nextStartedActivity takes it off the
        // queue.
        idleUntil { shadowOf(rule.activity.application).peekNextStartedActivity() != null }
        val intent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        val prefs = rule.activity.getSharedPreferences(com.example.work.LiveWallpaperInstaller.PREFS, 0)
        assertEquals("canvas://aurora", prefs.getString(com.example.work.LiveWallpaperInstaller.KEY_SOURCE, null))
    }
}
