/*
 * Treats any non-empty wallpaper list as having unread notifications.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

internal fun hasUnreadNotifications(list: List<Wallpaper>): Boolean = list.isNotEmpty()
