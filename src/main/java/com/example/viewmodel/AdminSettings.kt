/*
 * Immutable admin configuration whose defaults report an active connection, leave auto-pruning off
 * and turn debug logging on.
 */
package com.example.viewmodel

data class AdminSettings(
    val firebaseConnectionStatus: String = "SATELLITE ACTIVE",
    val storageBucketName: String = "gs://YOUR_STORAGE_BUCKET.appspot.com",
    val autoPruneEnabled: Boolean = false,
    val debugLogsEnabled: Boolean = true
)
