/*
 * Marks one wallpaper request as Completed through the view model, and updates the shared busy
 * flag and status message from inline success and error callbacks.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

internal class CompleteRequestAction(
    private val viewModel: WallpaperViewModel,
    private val req: WallpaperRequest,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The flag stays true until a callback runs, and both callbacks reset it, so it drops on
        // failure as well as on success.
        isUpdatingStatus.value = true
        // Each outcome replaces actionMessage outright, so only the latest result is kept.
        viewModel.updateRequestStatus(
            requestId = req.id,
            requestTitle = req.requestTitle,
            requestedBy = req.requestedBy,
            newStatus = "Completed",
            onSuccess = {
                isUpdatingStatus.value = false
                actionMessage.value = "🟢 Request marked as completed."
            },
            onError = {
                isUpdatingStatus.value = false
                actionMessage.value = "🚫 Failed to mark completed: ${it.localizedMessage}"
            }
        )
    }
}
