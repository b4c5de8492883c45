/*
 * Deletes the signed-in account. When an email is given, its wallpaper requests and users document
 * go first, then the auth user, each task awaited in turn on the calling thread. onDone runs on
 * the main dispatcher with null on success or a message on failure.
 */
package com.example.viewmodel

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WallpaperViewModel.deleteAccount(
    email: String?,
    db: FirebaseFirestore,
    user: FirebaseUser,
    onDone: (String?) -> Unit,
) {
    try {
        if (email != null) {
            val myRequests = com.google.android.gms.tasks.Tasks.await(
                db.collection("wallpaper_requests")
                    .whereEqualTo("requestedBy", email).get()
            )
            for (doc in myRequests.documents) {
                com.google.android.gms.tasks.Tasks.await(doc.reference.delete())
            }
            com.google.android.gms.tasks.Tasks.await(db.collection("users").document(email).delete())
        }
        // The auth user is removed only after the Firestore deletes succeed; any earlier failure
        // skips it.
        com.google.android.gms.tasks.Tasks.await(user.delete())
        withContext(Dispatchers.Main) {
            logout()
            onDone(null)
        }
    } catch (e: Exception) {
        // Tasks.await can wrap a task failure so the original sits in the cause, hence both
        // checks.
        val needsRecentLogin = e is com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException ||
                e.cause is com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
        withContext(Dispatchers.Main) {
            if (needsRecentLogin) {
                logout()
                onDone("For security, please sign in again, then tap Delete my account once more.")
            } else {
                onDone("Couldn't delete: " + e.message)
            }
        }
    }
}
