/*
 * A Firestore transaction that advances a shared daily drop document. It reads the document, and
 * if its day differs from the view model's current drop day, it writes the next queued wallpaper
 * from the given list, marked as set automatically.
 */
package com.example.viewmodel

import com.example.model.Wallpaper
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Transaction

class AdvanceDropTransaction(
    private val ref: DocumentReference,
    private val vm: WallpaperViewModel,
    private val wallList: List<Wallpaper>
) : Transaction.Function<Void?> {
    override fun apply(tx: Transaction): Void? {
        val snap = tx.get(ref)
        val today = vm.dropDay()
        // Already advanced for today, so the transaction ends without writing.
        if (snap.getString("day") == today) return null
        // With no stored wallpaperId, nextInQueue receives null.
        val prev = snap.getString("wallpaperId")?.let { id ->
            WallpaperViewModel.DropDoc(snap.getString("day") ?: "", id, snap.getLong("createdAt") ?: 0L)
        }
        // An empty result from the queue ends the transaction with no write.
        val next = vm.nextInQueue(wallList, prev) ?: return null
        tx.set(ref, hashMapOf(
            "day" to today,
            "wallpaperId" to next.id,
            "createdAt" to next.createdAt,
            "setBy" to "auto",
            "at" to System.currentTimeMillis()
        ))
        return null
    }
}
