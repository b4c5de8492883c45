/*
 * Invokes the given success callback directly, with no other work.
 */
package com.example.viewmodel

internal fun CategoryDeleteSuccessBlock(
    onSuccess: () -> Unit
) {
    onSuccess()
}
