package com.example.ui.screens

import android.app.WallpaperManager
import android.content.Context
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.FreshDatabase
import com.example.MainActivity
import com.example.idleUntil
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel
import com.example.work.AutoWallpaperWorker
import com.example.work.PrayerTimes
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val model by lazy { ViewModelProvider(rule.activity)[WallpaperViewModel::class.java] }
    private val work get() = WorkManager.getInstance(rule.activity)

    private fun open(screen: Screen) {
        rule.waitUntil(10_000) { model.currentScreen.value == Screen.Home }
        idleUntil { model.wallpapers.value.size == 6 && model.currentUser.value != null }
        rule.runOnUiThread { model.navigateTo(screen) }
        rule.waitForIdle()
    }

    private fun tap(tag: String) {
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag(tag).performScrollTo().performClick()
        rule.waitForIdle()
    }

    private fun uniqueWork(name: String) = work.getWorkInfosForUniqueWork(name).get()

    private fun documents(collection: String) = FirebaseFirestore.getInstance().collection(collection).get().result.documents

    @Test
    fun autoChangerSchedulesItsJobAndTheWorkerSetsAWallpaper() {
        open(Screen.Profile)
        tap("auto_switch")
        assertEquals(WorkInfo.State.ENQUEUED, uniqueWork("velvet_auto_wallpaper").single().state)

        val run = OneTimeWorkRequest.from(AutoWallpaperWorker::class.java)
        work.enqueue(run)
        idleUntil(20_000) { work.getWorkInfoById(run.id).get()?.state == WorkInfo.State.SUCCEEDED }
        assertNotNull(shadowOf(WallpaperManager.getInstance(rule.activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(rule.activity.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE).getString("auto_wallpaper_last_id", null))
    }

    @Test
    fun prayerModeStoresTheCityAndSchedulesAtTheNextPrayer() {
        open(Screen.Profile)
        tap("auto_switch")
        tap("mode_prayer")
        val city = PrayerTimes.cities[1]
        rule.onNodeWithText(city.bangla).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals(city, PrayerTimes.city(rule.activity))
        assertTrue(uniqueWork("velvet_auto_wallpaper").all { it.state == WorkInfo.State.CANCELLED })
        assertEquals(WorkInfo.State.ENQUEUED, uniqueWork("velvet_prayer_wallpaper").single { !it.state.isFinished }.state)
        val times = PrayerTimes.timesFor(city, Calendar.getInstance())
        assertEquals(5, times.size)
        assertEquals(times.sorted(), times)
        assertTrue(PrayerTimes.currentAndNext(rule.activity).second > System.currentTimeMillis())
    }

    @Test
    fun requestsAreStoredPendingAndABlankOneIsRefused() {
        open(Screen.Request)
        tap("request_submit")
        rule.onNodeWithText("Please enter what you'd like to see").assertExists()

        rule.onNodeWithTag("request_title").performTextInput("Misty lakes")
        tap("request_submit")
        val stored = documents("wallpaper_requests").single { it.getString("requestTitle") == "Misty lakes" }
        assertEquals("Pending", stored.getString("status"))
        idleUntil { model.userRequests.value.any { it.requestTitle == "Misty lakes" } }
        rule.onNodeWithTag("request_list").performScrollToNode(hasTestTag("request_status_Misty lakes"))
    }

    @Test
    fun openingANotificationMarksItRead() {
        open(Screen.Notifications)
        val first = model.notifications.value.first { !it.isRead }
        rule.onNodeWithTag("unread_${first.id}", useUnmergedTree = true).assertExists()
        tap("notification_${first.id}")
        assertEquals(Screen.NotificationDetail(first), model.currentScreen.value)
        assertTrue(model.notifications.value.single { it.id == first.id }.isRead)
    }

    @Test
    fun buyingWithUnpaidBillingLeavesTheUserFreeAndAManualPaymentWaitsPending() {
        open(Screen.PremiumSubscription)
        tap("buy_Monthly")
        rule.onNodeWithTag("premium_message").assertExists()
        assertFalse(model.currentUser.value!!.isPremium)

        rule.onNodeWithTag("trx_id").performTextInput("TX123")
        tap("submit_payment")
        val stored = documents("manual_payments").single { it.getString("trxId") == "TX123" }
        assertEquals("Pending", stored.getString("status"))
        assertEquals(model.currentUser.value!!.email, stored.getString("email"))
    }

    @Test
    fun aClaimedOfferIsShownOnPremiumAndBoughtThroughBilling() {
        open(Screen.Home)
        rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Grab this offer")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Grab this offer").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals(Screen.PremiumSubscription, model.currentScreen.value)
        rule.onNodeWithText("Coupon: GLOW50").assertExists()
        tap("buy_offer")
        rule.onNodeWithTag("premium_message").assertExists()
        assertFalse(model.currentUser.value!!.isPremium)
    }
}
