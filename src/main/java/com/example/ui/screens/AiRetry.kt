/*
 * Callback that retries the AI request for one bulk item. It passes the shared screen state, the
 * semaphore and the category names through to askAi for that item, with true as the final
 * argument.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Semaphore

internal class AiRetry(
    private val item: BulkItem,
    private val scope: CoroutineScope,
    private val serverUrl: MutableState<String>,
    private val aiOn: MutableState<Boolean>,
    private val items: SnapshotStateList<BulkItem>,
    private val aiGate: Semaphore,
    private val categoryNames: List<String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The try counter is reset before the call, so askAi receives the item with zero tries
        // recorded.
        item.aiTries = 0
        askAi(scope, serverUrl, aiOn, items,
            aiGate, categoryNames, context, item, true)
    }
}
