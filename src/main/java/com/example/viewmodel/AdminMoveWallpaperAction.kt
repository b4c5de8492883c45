/*
 * Changes a wallpaper's category in Firestore, then gives the locally stored copy the same
 * category before calling onSuccess.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class AdminMoveWallpaperAction(
    private val db: FirebaseFirestore,
    private val wallpaperId: String,
    private val cleanCat: String,
    private val model: WallpaperViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: (Exception) -> Unit,
) {
    suspend fun run() {
        try {
            // update changes only the category field and keeps the rest of the document.
            db.collection("wallpapers").document(wallpaperId)
                .update("category", cleanCat)
                .addOnSuccessListener {
                    model.viewModelScope.launch(Dispatchers.IO) {
                        // first() reads the repository's current list once instead of collecting
                        // it; if no wallpaper has this id, nothing is saved locally, but onSuccess
                        // still runs.
                        val allWps = model.repository.getAllWallpapers().first()
                        val target = allWps.find { it.id == wallpaperId }
                        target?.let {
                            model.repository.addWallpaper(it.copy(category = cleanCat))
                        }
                        withContext(Dispatchers.Main) {
                            onSuccess()
                        }
                    }
                }
                .addOnFailureListener(onFailure)
        } catch (e: Exception) {
            // Only exceptions thrown while starting the update land here; a failed update reports
            // through the failure listener instead.
            withContext(Dispatchers.Main) {
                onFailure(e)
            }
        }
    }
}
