/*
 * The app's single Room database, holding the wallpapers and favorites tables. get opens it once
 * per process; AppDatabase_Impl is its generated implementation.
 */
package com.example.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.model.Favorite
import com.example.model.Wallpaper

@Database(entities = [Wallpaper::class, Favorite::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun wallpaperDao(): WallpaperDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "glowall.db")
                .build().also { instance = it }
        }
    }
}
