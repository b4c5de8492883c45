/*
 * Renames a category in Firestore and moves its wallpapers to the new name, both remotely and in
 * the local repository. Invoking it merges the updates into the category document. When that
 * succeeds, it queries wallpapers still tagged with the old name and rewrites them in one batch.
 * Once the batch is committed, it rewrites matching local wallpapers on the IO dispatcher and calls
 * onSuccess on the main dispatcher. A failed query or commit is handed to onFailure.
 */
package com.example.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class AdminEditCategoryCoroutine(
    private val db: FirebaseFirestore,
    private val docId: String,
    private val updates: HashMap<String, Any>,
    private val cleanOldName: String,
    private val cleanNewName: String,
    private val viewModel: WallpaperViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: (Exception) -> Unit
) {
    suspend operator fun invoke() {
        try {
            // Merge keeps any category fields that are not named in updates.
            db.collection("categories").document(docId).set(
                updates, com.google.firebase.firestore.SetOptions.merge()
            )
            .addOnSuccessListener {
                Log.d("CategoryEdit", "After Edit Document ID: $docId")
                // Update wallpapers in Firestore that belong to this category
                db.collection("wallpapers")
                    .whereEqualTo("category", cleanOldName)
                    .get()
                    .addOnSuccessListener { snapshot ->
                        val batch = db.batch()
                        for (doc in snapshot.documents) {
                            // Every queried document goes into the same batch, so the rename is
                            // committed in a single call.
                            batch.update(doc.reference, "category", cleanNewName)
                        }
                        // The local update runs only once the commit has succeeded, so local data
                        // never moves ahead of Firestore.
                        batch.commit().addOnSuccessListener {
                            // Update local DB too
                            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                val allWp = viewModel.repository.getAllWallpapers().first()
                                // Matches the old name exactly, as the Firestore query did, so the
                                // same wallpapers are renamed locally and remotely.
                                allWp.filter { it.category == cleanOldName }
                                    .forEach {
                                        viewModel.repository.addWallpaper(it.copy(category = cleanNewName))
                                    }
                                withContext(Dispatchers.Main) { onSuccess() }
                            }
                        }.addOnFailureListener { e -> onFailure(e) }
                    }
                    .addOnFailureListener { e ->
                        // The category document is already saved at this point, but its
                        // wallpapers still carry the old name, so the edit is reported as failed.
                        onFailure(e)
                    }
            }
            .addOnFailureListener { e -> onFailure(e) }
        } catch (e: Exception) {
            // Only exceptions thrown while building the task chain land here; task failures arrive
            // through the listeners.
            withContext(Dispatchers.Main) { onFailure(e) }
        }
    }
}
