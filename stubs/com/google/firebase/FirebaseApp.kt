/*
 * Stand-in for Firebase's app object (the Firebase SDK is not served here). initializeApp makes
 * the one default app, whose project id comes from the stand-in settings file.
 */
package com.google.firebase

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore

class FirebaseApp private constructor(val options: FirebaseOptions) {
    class FirebaseOptions(val projectId: String?)

    companion object {
        @Volatile private var default: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            default ?: FirebaseApp(FirebaseOptions(FirebaseFirestore.settings().optString("projectId"))).also { default = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
