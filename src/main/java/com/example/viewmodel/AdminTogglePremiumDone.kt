/*
 * Calls the given callback directly on the caller's thread and does nothing else.
 */
package com.example.viewmodel

/** প্রিমিয়াম টগল শেষ হলে onSuccess ডাকে। */
fun WallpaperViewModel.adminTogglePremiumDone(onSuccess: () -> Unit) {
    onSuccess()
}
