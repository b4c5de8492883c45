/*
 * Deletes a category document from Firestore, then removes the wallpapers tagged with its name. It
 * does this in one Firestore batch or, if the lookup fails, one by one through the repository.
 * Each step starts only from the previous step's success listener, so a failed category delete
 * goes straight to onFailure.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun runAdminDeleteCategory(
    db: FirebaseFirestore,
    docId: String,
    cleanName: String,
    model: WallpaperViewModel,
    onSuccess: () -> Unit,
    onFailure: (Exception) -> Unit
) {
    try {
        db.collection("categories").document(docId).delete()
            .addOnSuccessListener {
                // Matches the category field exactly, so case variants are not found here, unlike
                // the fallback below.
                db.collection("wallpapers").whereEqualTo("category", cleanName).get()
                    .addOnSuccessListener { snapshot ->
                        val batch = db.batch()
                        snapshot.documents.forEach { batch.delete(it.reference) }
                        
                        // Runs whether the commit succeeded or failed, so the flow always
                        // continues into CategoryWallpapersDeleter.
                        batch.commit().addOnCompleteListener {
                            model.viewModelScope.launch(Dispatchers.IO) {
                                CategoryWallpapersDeleter(model, cleanName, onSuccess).run()
                            }
                        }
                    }
                    .addOnFailureListener {
                        // Query failed: remove the category's wallpapers through the repository instead
                        model.viewModelScope.launch(Dispatchers.IO) {
                            val wallpapers = model.repository.getAllWallpapers().first()
                            // Matches names case-insensitively, and clears the favorite for each
                            // deleted wallpaper too.
                            wallpapers.filter { it.category.equals(cleanName, ignoreCase = true) }
                                .forEach {
                                    model.repository.deleteWallpaper(it.id)
                                    model.repository.removeFavorite(it.id)
                                }
                            withContext(Dispatchers.Main) { onSuccess() }
                        }
                    }
            }
            .addOnFailureListener(onFailure)
    } catch (e: Exception) {
        // Only throws raised while setting up the task chain land here; later task failures arrive
        // through the listeners.
        withContext(Dispatchers.Main) { onFailure(e) }
    }
}
