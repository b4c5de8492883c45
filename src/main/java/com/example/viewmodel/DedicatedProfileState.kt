/*
 * Profile snapshot whose defaults describe a signed-out guest; isLoggedIn stays false unless a
 * caller sets it.
 */
package com.example.viewmodel

data class DedicatedProfileState(
    val displayName: String = "Guest User",
    val email: String = "guest@sample-app.example",
    val photoUrl: String = "https://images.unsplash.com/photo-1534528741775-53994a69daeb?auto=format&fit=crop&q=80&w=150",
    val isLoggedIn: Boolean = false
)
