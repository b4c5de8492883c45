/*
 * Renders one wallpaper request as card content: title, requester, a colored status badge,
 * description, submission time and a row of status-changing buttons. The class holds the request,
 * three theme colors, the view model and two caller-owned state holders, and its invoke extension
 * draws everything from those. Every button follows one path: it sets isUpdatingStatus to true,
 * asks the view model to move the request to a new status, and in the callback clears the flag and
 * stores the returned message in actionMessage. The status shown comes only from the request
 * passed in, which this class never changes.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.viewmodel.WallpaperRequest
import com.example.viewmodel.WallpaperViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * isUpdatingStatus and actionMessage belong to the caller, so writes made here recompose whatever
 * reads them elsewhere.
 */
class RequestCardContent(
    private val request: com.example.viewmodel.WallpaperRequest,
    private val successColor: Color,
    private val pinkGlow: Color,
    private val purpleGlow: Color,
    private val viewModel: com.example.viewmodel.WallpaperViewModel,
    private val isUpdatingStatus: MutableState<Boolean>,
    private val actionMessage: MutableState<String>
) {

    /**
     * As an operator extension on ColumnScope, it can be called as content() only where a
     * ColumnScope receiver is in scope, such as inside a Column or Material3 Card body.
     */
    @Composable operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Top row: Title + colored status badge
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Weight 1f gives the title column all width the badge does not need, keeping the
                // badge at its natural size at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(request.requestTitle, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text("By: ${request.requestedBy}", color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
                }
                // Status matching is exact and case-sensitive, so a value such as "pending" falls
                // through to gray. The badge background is the text color at 15% alpha, so both
                // when blocks must list the same cases and colors.
                val bgColor = when (request.status) {
                    "Pending" -> Color(0xFF3B82F6)
                    "Approved" -> successColor
                    "Rejected" -> pinkGlow
                    "Completed" -> purpleGlow
                    else -> Color.Gray
                }.copy(alpha = 0.15f)
                Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(bgColor).padding(horizontal = 8.dp, vertical = 4.dp)) {
                    Text(request.status, color = when (request.status) {
                        "Pending" -> Color(0xFF3B82F6)
                        "Approved" -> successColor
                        "Rejected" -> pinkGlow
                        "Completed" -> purpleGlow
                        else -> Color.Gray
                    }, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }

            // Description subtitle
            Text(request.requestDescription, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)

            // Submitted date timestamp
            val dateFormatter = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()) }
            // createdAt is read as epoch milliseconds and shown in the device's default locale and
            // time zone, on a 12-hour clock with an AM/PM marker. The remember call keeps one
            // formatter across recompositions.
            Text("Submitted: ${dateFormatter.format(Date(request.createdAt))}", color = Color.White.copy(alpha = 0.4f), fontSize = 10.sp)

            Spacer(modifier = Modifier.height(4.dp))

            // Action triggers row
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Pending shows Approve, Reject and Complete, Approved shows only Complete, and
                // Rejected, Completed or any other status leaves the row empty.
                if (request.status == "Pending") {
                    // The flag is raised before the request and cleared only inside the callback,
                    // which also publishes the view model's message for the caller to show.
                    OutlinedButton(onClick = {
                        isUpdatingStatus.value = true
                        viewModel.updateWallpaperRequestStatus(request.id, "Approved") { msg ->
                            isUpdatingStatus.value = false
                            actionMessage.value = msg
                        }
                    },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, successColor.copy(alpha = 0.5f)),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = successColor)) {
                        Text("Approve Request", fontWeight = FontWeight.ExtraBold, fontSize = 11.sp)
                    }
                    OutlinedButton(onClick = {
                        isUpdatingStatus.value = true
                        viewModel.updateWallpaperRequestStatus(request.id, "Rejected") { msg ->
                            isUpdatingStatus.value = false
                            actionMessage.value = msg
                        }
                    },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, pinkGlow.copy(alpha = 0.5f)),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = pinkGlow)) {
                        Text("Reject Request", fontWeight = FontWeight.ExtraBold, fontSize = 11.sp)
                    }
                }
                if (request.status == "Approved" || request.status == "Pending") {
                    // Each button is weighted 1f, so for a Pending request the three buttons each
                    // take a third of the row, while for an Approved request this one button fills
                    // it.
                    Button(onClick = {
                        isUpdatingStatus.value = true
                        viewModel.updateWallpaperRequestStatus(request.id, "Completed") { msg ->
                            isUpdatingStatus.value = false
                            actionMessage.value = msg
                        }
                    },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = purpleGlow)) {
                        // The label names both working on and completed, but the status sent is
                        // always "Completed".
                        Text("Mark Working On / Completed", fontWeight = FontWeight.Bold, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}
