/*
 * Marks one wallpaper request as Rejected through the view model, with separate callback objects
 * handling the success and failure outcomes.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

internal class RejectRequestAction(
    private val viewModel: WallpaperViewModel,
    private val req: WallpaperRequest,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Raised before the request starts; both callbacks get this same state so either one can
        // lower it again.
        isUpdatingStatus.value = true
        viewModel.updateRequestStatus(
            requestId = req.id,
            requestTitle = req.requestTitle,
            requestedBy = req.requestedBy,
            status = "Rejected",
            onSuccess = RejectSuccessCallback(isUpdatingStatus, actionMessage),
            onError = RejectFailureCallback(isUpdatingStatus, actionMessage)
        )
    }
}
