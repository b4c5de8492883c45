/*
 * Drives MainActivity under Robolectric through its Compose tree, checking that the splash gives
 * way to Home, that a tab click moves the WallpaperViewModel to Categories, and that back presses
 * return to Home and then finish the activity.
 */
package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Order 0 makes this the outer rule, so it starts before and ends after the compose rule's
     * activity launch.
     */
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()

    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashEndsOnHomeAndBackWalksToTheRootThenFinishes() {
        val model = ViewModelProvider(rule.activity)[WallpaperViewModel::class.java]
        rule.onNodeWithTag("splash_screen").assertExists()
        // Polls for up to 10,000 ms and fails the test if Home is never reached.
        rule.waitUntil(10_000) { model.currentScreen.value == Screen.Home }

        rule.onNodeWithTag("tab_Categories").performClick()
        rule.waitForIdle()
        assertEquals(Screen.Categories, model.currentScreen.value)

        // The back dispatcher is driven on the UI thread, as the activity's callbacks expect.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertEquals(Screen.Home, model.currentScreen.value)

        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
