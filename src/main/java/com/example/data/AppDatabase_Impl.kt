/*
 * Room's implementation of AppDatabase, in the form its compiler generates: it creates the
 * wallpapers and favorites tables, tells the invalidation tracker about them and hands out one
 * WallpaperDao_Impl.
 */
package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * The DAO is built on the first wallpaperDao() call and then reused, so every caller of this
   * database shares one WallpaperDao_Impl bound to it.
   */
  private val _wallpaperDao: Lazy<WallpaperDao> = lazy {
    WallpaperDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate carries schema version 1 and an identity hash. createAllTables writes that same
    // hash into room_master_table, so a freshly created file records the identity this delegate
    // carries.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "5d18197e4848c3774c0a7be2e66b2e3e", "5d18197e4848c3774c0a7be2e66b2e3e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Only videoUrl may hold NULL. The Boolean flags, such as isPremium and isLive, are stored
        // as INTEGER columns, and id is the primary key that REPLACE inserts conflict on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallpapers` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `tags` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `resolution` TEXT NOT NULL, `fileSize` TEXT NOT NULL, `downloads` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `isPremium` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `videoUrl` TEXT, `colorHex` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isFeatured` INTEGER NOT NULL, `isTrending` INTEGER NOT NULL, `collection` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keying favorites by wallpaperId allows one row per wallpaper. Adding the same wallpaper
        // again replaces that row and its timestamp instead of adding a second one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`wallpaperId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`wallpaperId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d18197e4848c3774c0a7be2e66b2e3e')")
      }

      // Only the two entity tables are dropped, and room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `wallpapers`")
        connection.execSQL("DROP TABLE IF EXISTS `favorites`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Connecting the invalidation tracker on open lets the Flow queries in WallpaperDao_Impl
      // emit again after writes to wallpapers or favorites.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // The database defines no FTS entities, but Room still clears any FTS sync triggers before
        // a migration runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult = RoomOpenDelegate.ValidationResult(true, null)
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow-table or view mappings are given, so changes are observed directly on these two
    // table names.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallpapers", "favorites")
  }

  public override fun clearAllTables() {
    // This empties both entity tables, while room_master_table and its identity hash stay as they
    // are.
    super.performClear(false, "wallpapers", "favorites")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The list of required converters comes from WallpaperDao_Impl and is filed under the
    // WallpaperDao interface.
    _typeConvertersMap.put(WallpaperDao::class, WallpaperDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * No auto-migrations are created, so any move beyond version 1 would need migrations added to
   * the builder in AppDatabase.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Reading .value builds the shared DAO on the first call and returns the same instance after
   * that.
   */
  public override fun wallpaperDao(): WallpaperDao = _wallpaperDao.value
}
