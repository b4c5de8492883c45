/*
 * Rejects a request on click: raises the shared busy flag, then hands the view model the request's
 * id, title and requester, the status "Rejected", and success and failure callbacks built on the
 * same two state holders.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

internal class RejectRequestClick(
    private val viewModel: WallpaperViewModel,
    private val request: WallpaperRequest,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Raised before the call, so any callback's reset lands after it.
        isUpdatingStatus.value = true
        viewModel.updateRequestStatus(
            request.id,
            request.requestTitle,
            request.requestedBy,
            "Rejected",
            RejectSuccess(isUpdatingStatus, actionMessage),
            RejectFailure(isUpdatingStatus, actionMessage),
        )
    }
}
