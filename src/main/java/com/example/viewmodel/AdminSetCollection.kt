/*
 * Gives every wallpaper whose id is in the list one collection name, re-saving each one as a
 * modified copy.
 */
package com.example.viewmodel

/** দেওয়া আইডিগুলোর প্রতিটি ওয়ালপেপারে একই কালেকশন নাম বসিয়ে রিপোজিটরিতে সেভ করে;
 *  তালিকায় না পাওয়া আইডি বাদ পড়ে। শেষে সেভ হওয়া ও বাদ পড়া আইডির সংখ্যা দিয়ে onDone ডাকে। */
suspend fun WallpaperViewModel.adminSetCollection(
    ids: List<String>,
    name: String,
    onDone: (assigned: Int, failed: Int) -> Unit,
) {
    // The list is read once, before any save.
    val currList = wallpapers.value
    var assigned = 0
    ids.forEach { wallId ->
        currList.firstOrNull { it.id == wallId }?.let {
            repository.addWallpaper(it.copy(collection = name))
            assigned++
        }
    }
    // Example: three ids with one unknown report 2 assigned and 1 failed.
    onDone(assigned, ids.size - assigned)
}
