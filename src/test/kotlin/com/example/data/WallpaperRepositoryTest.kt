package com.example.data

import androidx.test.core.app.ApplicationProvider
import com.example.model.Wallpaper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.example.FreshDatabase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WallpaperRepositoryTest {
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()

    private val repo by lazy { WallpaperRepository(AppDatabase.get(ApplicationProvider.getApplicationContext()).wallpaperDao()) }

    @Test
    fun storesAndReadsBackWallpapersAndFavorites() = runBlocking {
        val old = Wallpaper("r1", "Old", "Nature", "a", "u1", "t1", createdAt = 100, videoUrl = null)
        val new = Wallpaper("r2", "New", "Space", "b", "u2", "t2", createdAt = 200, isPremium = true, videoUrl = "v")
        repo.addWallpapers(listOf(old, new))
        val stored = repo.allWallpapers.first().filter { it.id.startsWith("r") }
        assertEquals(listOf(new, old), stored)

        repo.addWallpaper(old.copy(title = "Renamed"))
        assertEquals("Renamed", repo.getAllWallpapers().first().first { it.id == "r1" }.title)

        repo.addFavorite("r2")
        assertTrue(repo.isFavorite("r2"))
        assertEquals(listOf("r2"), repo.favoriteWallpapers.first().map { it.id })

        repo.syncFavorites(listOf("r1", "gone"))
        assertEquals(setOf("r1", "gone"), repo.allFavorites.first().map { it.wallpaperId }.toSet())
        assertEquals(listOf("r1"), repo.favoriteWallpapers.first().map { it.id })

        repo.removeFavorite("r1")
        repo.deleteWallpaper("r2")
        assertFalse(repo.isFavorite("r1"))
        assertTrue(repo.allWallpapers.first().none { it.id == "r2" })
    }
}
