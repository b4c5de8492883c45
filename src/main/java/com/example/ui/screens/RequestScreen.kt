/*
 * Request: ask for a wallpaper or a category (a blank title is refused by the view-model) and see
 * one's own requests with their status.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.viewmodel.WallpaperViewModel

@Composable
fun RequestScreenView(model: WallpaperViewModel) {
    val requests by model.userRequests.collectAsState()
    val title = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp).testTag("request_list"), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Request a wallpaper or category", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth().testTag("request_title"), label = { Text("What would you like?") }, singleLine = true)
                OutlinedTextField(description.value, { description.value = it }, Modifier.fillMaxWidth(), label = { Text("Details") })
                Button(onClick = {
                    model.submitRequest(title.value, description.value) { err ->
                        message.value = err ?: "Request sent!"
                        if (err == null) { title.value = ""; description.value = "" }
                    }
                }, modifier = Modifier.testTag("request_submit")) { Text("Send request") }
                message.value?.let { Text(it, color = Color.White, modifier = Modifier.testTag("request_message")) }
            }
        }
        items(requests.size, key = { requests[it].id }) { i ->
            val r = requests[i]
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Text(r.requestTitle, fontWeight = FontWeight.Bold)
                    if (r.requestDescription.isNotBlank()) Text(r.requestDescription, fontSize = 12.sp)
                    Text(r.status, fontSize = 12.sp, modifier = Modifier.testTag("request_status_${r.requestTitle}"))
                }
            }
        }
    }
}
