/*
 * Marks a request completed on click: raises the shared busy flag, then hands the view model the
 * request's id, title and requester, the status "Completed", and both callbacks.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel

internal class MarkCompletedClick(
    private val viewModel: WallpaperViewModel,
    private val request: WallpaperRequest,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Both callbacks clear this flag and write actionMessage, so it is raised first and their
        // reset comes after it.
        isUpdatingStatus.value = true
        viewModel.updateRequestStatus(
            request.id,
            request.requestTitle,
            request.requestedBy,
            "Completed",
            MarkCompletedSuccess(isUpdatingStatus, actionMessage),
            MarkCompletedFailure(isUpdatingStatus, actionMessage),
        )
    }
}
