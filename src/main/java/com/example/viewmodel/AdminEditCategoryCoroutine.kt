/*
 * Renames a category in Firestore and moves its wallpapers to the new name, both remotely and in
 * the local repository. Invoking it merges the updates into the category document. When that
 * succeeds, it queries wallpapers still tagged with the old name and rewrites them in one batch.
 * It then rewrites matching local wallpapers on the IO dispatcher and calls onSuccess on the main
 * dispatcher.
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
                        // The completion listener fires whether the commit succeeded or failed, so
                        // the local update runs in both cases.
                        batch.commit().addOnCompleteListener {
                            // Update local DB too
                            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                val allWp = viewModel.repository.getAllWallpapers().first()
                                // The Firestore query matched the old name exactly, but this
                                // filter ignores case, so "Nature" and "nature" are both renamed
                                // locally.
                                allWp.filter { it.category.equals(cleanOldName, ignoreCase = true) }
                                    .forEach {
                                        viewModel.repository.addWallpaper(it.copy(category = cleanNewName))
                                    }
                                withContext(Dispatchers.Main) { onSuccess() }
                            }
                        }
                    }
                    .addOnFailureListener {
                        // The category document is already saved at this point, so a failed
                        // wallpaper query still reports success.
                        onSuccess()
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
