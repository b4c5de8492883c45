/*
 * The Room contract for wallpapers and favorites; WallpaperDao_Impl holds the generated SQL.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.model.Favorite
import com.example.model.Wallpaper
import kotlinx.coroutines.flow.Flow

@Dao
interface WallpaperDao {
    /**
     * REPLACE applies to all three inserts. A row whose primary key already exists is replaced by
     * the new one, so inserting a wallpaper or a favorite is also how it is updated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpaper(wallpaper: Wallpaper)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpapers(wallpapers: List<Wallpaper>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(favorite: Favorite)

    /**
     * Every wallpaper list query sorts newest first by createdAt, and its Flow emits again
     * whenever the wallpapers table changes.
     */
    @Query("SELECT * FROM wallpapers ORDER BY createdAt DESC")
    fun getAllWallpapers(): Flow<List<Wallpaper>>

    @Query("SELECT * FROM wallpapers WHERE category = :category ORDER BY createdAt DESC")
    fun getWallpapersByCategory(category: String): Flow<List<Wallpaper>>

    @Query("SELECT * FROM wallpapers WHERE isPremium = 1 ORDER BY createdAt DESC")
    fun getPremiumWallpapers(): Flow<List<Wallpaper>>

    @Query("SELECT * FROM wallpapers WHERE isLive = 1 ORDER BY createdAt DESC")
    fun getLiveWallpapers(): Flow<List<Wallpaper>>

    /**
     * Favorites whose wallpaperId has no row in wallpapers are left out. Because the query reads
     * both tables, the flow also emits again when favorites change.
     */
    @Query("SELECT * FROM wallpapers WHERE id IN (SELECT wallpaperId FROM favorites) ORDER BY createdAt DESC")
    fun getFavoriteWallpapers(): Flow<List<Wallpaper>>

    @Query("SELECT * FROM favorites")
    fun getAllFavorites(): Flow<List<Favorite>>

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE wallpaperId = :wallpaperId)")
    suspend fun isFavorite(wallpaperId: String): Boolean

    /**
     * WallpaperRepository.syncFavorites calls this first and then adds each id back, which makes
     * favorites match the given list.
     */
    @Query("DELETE FROM favorites")
    suspend fun clearAllFavorites()

    /**
     * Any favorites row pointing at the deleted id remains in the favorites table.
     */
    @Query("DELETE FROM wallpapers WHERE id = :id")
    suspend fun deleteWallpaperById(id: String)

    @Query("DELETE FROM favorites WHERE wallpaperId = :wallpaperId")
    suspend fun removeFavorite(wallpaperId: String)
}
