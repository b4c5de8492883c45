/*
 * Profile: the signed-in user and their plan, the app language, the auto wallpaper changer (on or
 * off, how often, and by interval or by prayer times with the prayer city), sign out and delete
 * account. Changer settings are stored where AutoWallpaperScheduler reads them and applied at once.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.t
import com.example.viewmodel.WallpaperViewModel
import com.example.work.AutoWallpaperScheduler
import com.example.work.PrayerTimes

@Composable
fun ProfileScreenView(model: WallpaperViewModel) {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("velvet_prefs", Context.MODE_PRIVATE) }
    val user by model.currentUser.collectAsState()
    val prayerCity = model.prayerCity.collectAsState()
    val enabled = remember { mutableStateOf(prefs.getBoolean(AutoWallpaperScheduler.KEY_ENABLED, false)) }
    val interval = remember { mutableStateOf(prefs.getString(AutoWallpaperScheduler.KEY_INTERVAL, "Daily") ?: "Daily") }
    val mode = remember { mutableStateOf(prefs.getString("auto_wallpaper_mode", "interval") ?: "interval") }
    val message = remember { mutableStateOf<String?>(null) }
    fun save() {
        prefs.edit().putBoolean(AutoWallpaperScheduler.KEY_ENABLED, enabled.value)
            .putString(AutoWallpaperScheduler.KEY_INTERVAL, interval.value)
            .putString("auto_wallpaper_mode", mode.value).apply()
        AutoWallpaperScheduler.apply(context)
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val u = user
        if (u == null) {
            Text(t("guest_mode", model), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(t("guest_desc", model), color = Color.White.copy(alpha = 0.6f))
        } else {
            Text(u.name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(u.email, color = Color.White.copy(alpha = 0.6f))
            Text(if (u.isPremium) t("premium_user_badge", model) else u.subscriptionType, color = Color(0xFFFFD54F), modifier = Modifier.testTag("profile_plan"))
        }
        Text("${t("app_language", model)}: ${t("english", model)}", color = Color.White)

        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(t("auto_changer", model), color = Color.White, fontWeight = FontWeight.Bold)
                Text(t("auto_changer_desc", model), color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
            }
            Switch(enabled.value, { enabled.value = it; save() }, Modifier.testTag("auto_switch"))
        }
        if (enabled.value) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("interval" to "Interval", "prayer" to "Prayer times").forEach { (key, label) ->
                    FilterChip(mode.value == key, { mode.value = key; save() }, { Text(label) }, Modifier.testTag("mode_$key"))
                }
            }
            if (mode.value == "interval") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("Hourly", "Daily", "Weekly").forEach { value ->
                        FilterChip(interval.value == value, { interval.value = value; save() }, { Text(t(value.lowercase(), model)) }, Modifier.testTag("interval_$value"))
                    }
                }
            } else {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(PrayerTimes.cities.size) { i -> ProfileCityItem(PrayerTimes.cities, model, prayerCity)(this, i) }
                }
            }
        }

        if (u != null) {
            OutlinedButton(onClick = { model.logout() }, modifier = Modifier.fillMaxWidth().testTag("logout")) { Text("Sign out") }
            Button(onClick = { model.deleteAccount { message.value = it ?: "Account deleted" } }, modifier = Modifier.fillMaxWidth()) { Text("Delete my account") }
        }
        message.value?.let { Text(it, color = Color.White) }
    }
}
