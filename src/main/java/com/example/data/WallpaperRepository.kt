/*
 * Thin layer over WallpaperDao that the view model and its helpers use for the local copy of
 * wallpapers and favorites.
 */
package com.example.data

import com.example.model.Favorite
import com.example.model.Wallpaper
import kotlinx.coroutines.flow.Flow

class WallpaperRepository(private val dao: WallpaperDao) {
    @get:JvmName("allWallpapersFlow")
    val allWallpapers: Flow<List<Wallpaper>> = dao.getAllWallpapers()
    val allFavorites: Flow<List<Favorite>> = dao.getAllFavorites()
    val favoriteWallpapers: Flow<List<Wallpaper>> = dao.getFavoriteWallpapers()

    fun getAllWallpapers(): Flow<List<Wallpaper>> = allWallpapers

    suspend fun addWallpaper(wallpaper: Wallpaper) = dao.insertWallpaper(wallpaper)

    suspend fun addWallpapers(wallpapers: List<Wallpaper>) = dao.insertWallpapers(wallpapers)

    suspend fun deleteWallpaper(id: String) = dao.deleteWallpaperById(id)

    suspend fun addFavorite(wallpaperId: String) = dao.addFavorite(Favorite(wallpaperId))

    suspend fun removeFavorite(wallpaperId: String) = dao.removeFavorite(wallpaperId)

    suspend fun isFavorite(wallpaperId: String): Boolean = dao.isFavorite(wallpaperId)

    /** Makes the local favorites exactly the given ids. */
    suspend fun syncFavorites(ids: List<String>) {
        dao.clearAllFavorites()
        ids.forEach { dao.addFavorite(Favorite(it)) }
    }
}
