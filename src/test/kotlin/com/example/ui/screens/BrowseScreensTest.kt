package com.example.ui.screens

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.FreshDatabase
import com.example.MainActivity
import com.example.idleUntil
import com.example.model.Wallpaper
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val model by lazy { ViewModelProvider(rule.activity)[WallpaperViewModel::class.java] }

    private fun open(screen: Screen) {
        rule.waitUntil(10_000) { model.currentScreen.value == Screen.Home }
        idleUntil { model.todaysDrop.value != null }
        rule.runOnUiThread { model.navigateTo(screen) }
    }

    private fun tap(tag: String) {
        rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag(tag).performClick()
        rule.waitForIdle()
    }

    /** Taps the image described by [title], as a user taps a wallpaper. */
    private fun tapImage(title: String) {
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription(title)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasContentDescription(title)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun homeDropOpensTheWallpaperDetail() {
        open(Screen.Home)
        tap("home_drop")
        assertEquals(model.todaysDrop.value, (model.currentScreen.value as Screen.WallpaperDetail).wallpaper)
    }

    @Test
    fun categoryCardOpensTheCategory() {
        open(Screen.Categories)
        tap("category_card_Nature")
        assertEquals(Screen.CategoryDetail("Nature"), model.currentScreen.value)
    }

    @Test
    fun collectionCardOpensTheCollection() {
        open(Screen.CategoryDetail("Space"))
        tap("collection_Night Sky")
        assertEquals(Screen.CollectionDetail("Space", "Night Sky"), model.currentScreen.value)
    }

    @Test
    fun collectionWallpaperOpensItsDetailWithTheCollection() {
        open(Screen.CollectionDetail("Space", "Night Sky"))
        tapImage("Deep Nebula")
        val detail = model.currentScreen.value as Screen.WallpaperDetail
        assertEquals("wp_nebula", detail.wallpaper.id)
        assertEquals(setOf("wp_nebula", "wp_aurora"), detail.list.map { it.id }.toSet())
    }

    @Test
    fun aCategoryWallpaperCardOpensItsDetailWithTheCategorysList() {
        open(Screen.CategoryDetail("Nature"))
        tapImage("Golden Dunes")
        val detail = model.currentScreen.value as Screen.WallpaperDetail
        assertEquals("wp_dunes", detail.wallpaper.id)
        assertEquals(setOf("wp_forest", "wp_dunes"), detail.list.map { it.id }.toSet())
    }

    @Test
    fun aDetailOpenedFromAnotherDetailShowsItsOwnWallpaper() {
        open(Screen.Home)
        rule.runOnUiThread { model.navigateTo(Screen.WallpaperDetail(model.wallpapers.value.first { it.id == "wp_forest" }, model.wallpapers.value)) }
        tapImage("Golden Dunes")
        assertEquals("wp_dunes", (model.currentScreen.value as Screen.WallpaperDetail).wallpaper.id)
        rule.onNode(hasContentDescription("Quiet Forest")).assertExists()
    }

    @Test
    fun comparatorsPutTheLargestFirst() {
        fun wp(id: String, downloads: Int) = Wallpaper(id, id, "c", "", "u", "u", downloads = downloads)
        val list = listOf(wp("a", 5), wp("b", 50), wp("c", 20))
        assertEquals(listOf("b", "c", "a"), list.sortedWith(DownloadsDescendingComparator()).map { it.id })
        assertEquals(listOf("b", "c", "a"), list.sortedWith(WallpaperDownloadsComparator()).map { it.id })
        val groups = listOf("one" to list.take(1), "three" to list, "two" to list.take(2))
        assertEquals(listOf("three", "two", "one"), groups.sortedWith(CollectionSizeComparator()).map { it.first })
    }
}
