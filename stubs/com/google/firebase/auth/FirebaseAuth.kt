/*
 * Stand-in for Firebase Authentication (not served here), a sign-in service that is not rebuilt.
 * The signed-in user's uid, e-mail and name come from the "auth" entry of the stand-in settings
 * file (stubs/firebase-stub.json), or from the system properties glowall.auth.uid and
 * glowall.auth.email; signOut and delete leave no user. Id tokens are local placeholders.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore

class FirebaseAuthRecentLoginRequiredException(message: String) : Exception(message)

class GetTokenResult(val token: String?)

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val displayName: String?,
) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("local-$uid"))

    fun delete(): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }
}

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = run {
        val auth = FirebaseFirestore.settings().optJSONObject("auth")
        val email = System.getProperty("glowall.auth.email") ?: auth?.optString("email")
        if (email.isNullOrBlank()) null
        else FirebaseUser(System.getProperty("glowall.auth.uid") ?: auth?.optString("uid") ?: email, email, auth?.optString("displayName"))
    }
        private set

    fun signOut() { currentUser = null }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
