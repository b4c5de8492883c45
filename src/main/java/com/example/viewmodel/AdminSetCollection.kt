/*
 * Gives every wallpaper whose id is in the list one collection name, re-saving each one as a
 * modified copy.
 */
package com.example.viewmodel

/** দেওয়া আইডিগুলোর প্রতিটি ওয়ালপেপারে একই কালেকশন নাম বসিয়ে রিপোজিটরিতে সেভ করে;
 *  তালিকায় না পাওয়া আইডি বাদ পড়ে। শেষে onDone(ids.size, 0) ডাকে। */
suspend fun WallpaperViewModel.adminSetCollection(
    ids: List<String>,
    name: String,
    onDone: (assigned: Int, failed: Int) -> Unit,
) {
    // The list is read once, before any save.
    val currList = wallpapers.value
    ids.forEach { wallId ->
        currList.firstOrNull { it.id == wallId }?.let {
            repository.addWallpaper(it.copy(collection = name))
        }
    }
    // Example: three ids with one unknown still report 3 assigned and 0 failed.
    onDone(ids.size, 0)
}
