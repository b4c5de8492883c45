/*
 * Starts approval of one request by setting the busy flag, then asking the view model to change
 * its status to Approved. Both callbacks reset the flag and post the outcome message.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

internal class ApproveRequestAction(
    private val viewModel: WallpaperViewModel,
    private val request: WallpaperRequest,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // This is set before the call, so the flag is already true when either callback clears it,
        // even if the callback runs at once.
        isUpdatingStatus.value = true
        // Update status to 'Approved'
        viewModel.updateRequestStatus(
            requestId = request.id,
            requestTitle = request.requestTitle,
            requestedBy = request.requestedBy,
            newStatus = "Approved",
            onSuccess = ApproveRequestSuccess(isUpdatingStatus, actionMessage),
            onError = ApproveRequestFailure(isUpdatingStatus, actionMessage)
        )
    }
}
