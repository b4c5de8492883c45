/*
 * One notification, unread by default and stamped with the time it is constructed, in epoch
 * milliseconds.
 */
package com.example.viewmodel

data class AppNotification(
    val id: String,
    val title: String,
    val body: String,
    val isRead: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
)
