/*
 * Notifications: the list, unread ones marked; opening one marks it read and shows it whole.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.viewmodel.AppNotification
import com.example.viewmodel.WallpaperViewModel
import java.text.DateFormat
import java.util.Date

@Composable
fun NotificationsScreenView(model: WallpaperViewModel) {
    val notifications by model.notifications.collectAsState()
    if (notifications.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { Text("No notifications yet", color = Color.White.copy(alpha = 0.6f)) }
        return
    }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(notifications.size, key = { notifications[it].id }, itemContent = notificationItemContent(notifications, model))
    }
}

@Composable
fun NotificationDetailView(model: WallpaperViewModel, notification: AppNotification) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(notification.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(DateFormat.getDateTimeInstance().format(Date(notification.timestamp)), color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
        Text(notification.body, color = Color.White)
    }
}

/** One notification: a dot while unread, its title and the start of its text. */
@Composable
internal fun NotificationCard(item: AppNotification, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick).testTag("notification_${item.id}")) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (!item.isRead) Box(Modifier.size(8.dp).clip(CircleShape).background(Color(0xFF7C4DFF)).testTag("unread_${item.id}"))
            Column(Modifier.padding(start = 8.dp)) {
                Text(item.title, fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.Bold)
                Text(item.body, fontSize = 12.sp, maxLines = 2)
            }
        }
    }
}
