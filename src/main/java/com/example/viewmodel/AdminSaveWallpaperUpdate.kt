/*
 * Saves an edited wallpaper through the view model's repository, then reports completion, with no
 * error, on the main dispatcher.
 */
package com.example.viewmodel

import com.example.model.Wallpaper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** আপডেট করা ওয়ালপেপার রিপোজিটরিতে সেভ করে, তারপর মেইন থ্রেডে onDone(null) ডাকে। */
suspend fun WallpaperViewModel.adminSaveWallpaperUpdate(updated: Wallpaper, onDone: (String?) -> Unit) {
    repository.addWallpaper(updated)
    withContext(Dispatchers.Main) {
        onDone(null)
    }
}
