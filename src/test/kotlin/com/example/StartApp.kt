package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: launches MainActivity with the stand-ins seeded, walks from the
 * splash through every screen of the bar and back, and saves a picture of each in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()

    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun shot(name: String, settle: Boolean = true) {
        if (settle) { rule.waitForIdle(); rule.mainClock.advanceTimeBy(1_000) }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }

    @Test
    fun start() {
        val model = ViewModelProvider(rule.activity)[WallpaperViewModel::class.java]
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(700)
        shot("01-splash", settle = false)
        rule.mainClock.autoAdvance = true
        rule.waitUntil(10_000) { model.currentScreen.value == Screen.Home }
        shot("02-home")
        val walk = listOf(
            Screen.Categories, Screen.CategoryDetail("Nature"), Screen.CollectionDetail("Space", "Night Sky"), Screen.Search, Screen.Favorites, Screen.Profile, Screen.Request,
            Screen.PremiumSubscription, Screen.Notifications, Screen.AdminDashboard,
        )
        walk.forEachIndexed { i, screen ->
            rule.runOnUiThread { model.navigateTo(screen) }
            shot("%02d-%s".format(i + 3, screen.javaClass.simpleName.lowercase()))
        }
        model.wallpapers.value.firstOrNull()?.let { wp ->
            rule.runOnUiThread { model.navigateTo(Screen.WallpaperDetail(wp, model.wallpapers.value)) }
            shot("%02d-wallpaperdetail".format(walk.size + 3))
        }
        while (model.currentScreen.value != Screen.Home) rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        shot("%02d-home-again".format(walk.size + 4))
    }
}
