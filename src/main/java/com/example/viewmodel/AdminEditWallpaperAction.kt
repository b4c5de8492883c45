/*
 * Saves an admin's wallpaper edit to the Firestore wallpapers collection. Once that write
 * succeeds, it stores a matching copy in the view model's repository before calling onSuccess. run
 * returns once the write has started; a failed write or a start-up exception goes to onFailure.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.model.Wallpaper
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdminEditWallpaperAction(
    private val wp: Wallpaper,
    private val updatedMap: HashMap<String, Any>,
    private val cleanTitle: String,
    private val cleanCategory: String,
    private val cleanImageUrl: String,
    private val isPremium: Boolean,
    private val isLive: Boolean,
    private val model: WallpaperViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: (Exception) -> Unit,
) {
    suspend fun run() {
        try {
            // set replaces the whole document with updatedMap, so fields missing from the map are
            // removed rather than kept.
            FirebaseFirestore.getInstance().collection("wallpapers").document(wp.id)
                .set(updatedMap)
                .addOnSuccessListener {
                    // The thumbnail reuses the image URL, and videoUrl is that URL only when isLive
                    // is true, otherwise null.
                    val updatedWallpaper = wp.copy(
                        title = cleanTitle,
                        category = cleanCategory,
                        imageUrl = cleanImageUrl,
                        thumbnailUrl = cleanImageUrl,
                        isPremium = isPremium,
                        isLive = isLive,
                        videoUrl = if (isLive) cleanImageUrl else null
                    )
                    // Mirror the remote change in the local repository
                    model.viewModelScope.launch(Dispatchers.IO) {
                        model.repository.addWallpaper(updatedWallpaper)
                        withContext(Dispatchers.Main) {
                            onSuccess()
                        }
                    }
                }
                .addOnFailureListener(onFailure)
        } catch (e: Exception) {
            // Only exceptions thrown while starting the write reach here.
            withContext(Dispatchers.Main) {
                onFailure(e)
            }
        }
    }
}
