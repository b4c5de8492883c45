/*
 * Calls onSuccess directly, with no other work before it.
 */
package com.example.viewmodel

internal suspend fun runAdminEditCategorySuccess(onSuccess: () -> Unit) {
    onSuccess()
}
