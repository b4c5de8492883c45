/*
 * Builds a lazy-list item lambda that looks up the notification at an index and shows it as a
 * card; clicking it marks it read before opening its detail screen.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.viewmodel.AppNotification
import com.example.viewmodel.Screen
import com.example.viewmodel.WallpaperViewModel

/**
 * Row content for the notifications list: tapping a notification marks it as read
 * and opens its details.
 */
fun notificationItemContent(
    items: List<AppNotification>,
    viewModel: WallpaperViewModel
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val item = items[index]

    val onClick = remember(viewModel, item) {
        // Keyed on the view model and item, so recompositions reuse the same callback.
        val block: () -> Unit = {
            viewModel.markNotificationAsRead(item.id)
            viewModel.navigateTo(Screen.NotificationDetail(item))
        }
        block
    }

    NotificationCard(item, onClick)
}
