/*
 * Keeps favorites in step between a remote user document and the local repository. On the first
 * sync, local favorites are merged in; otherwise the remote list replaces local state.
 */
package com.example.viewmodel

import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.flow.first

internal class FavoritesSyncBlock(
    private val isFirst: Boolean,
    private val model: WallpaperViewModel,
    private val remoteFavoriteIds: List<String>,
    private val userRef: DocumentReference
) {
    suspend fun run() {
        if (isFirst) {
            val localFavs = model.repository.allFavorites.first().map { it.wallpaperId }
            // Remote ids come first and distinct keeps the first occurrence, so remote [a,b] plus
            // local [b,c] gives [a,b,c].
            val combined = (remoteFavoriteIds + localFavs).distinct()
            model.repository.syncFavorites(combined)
            if (combined.size != remoteFavoriteIds.size) {
                userRef.update(
                    "favoriteIds", combined,
                    "favoritesCount", combined.size
                )
            }
        } else {
            model.repository.syncFavorites(remoteFavoriteIds)
        }
    }
}
