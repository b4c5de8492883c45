/*
 * Stores and reads wallpaper and favorite records in a SQLite database through Room, implementing
 * the WallpaperDao contract. Writes go through two insert adapters that bind entity fields to
 * positional parameters, and each write runs as a suspending call inside a write transaction.
 * Reads are either Flows, which re-run their SELECT whenever a listed table changes and map each
 * row back into a model object by column name, or the one-shot isFavorite check on a read-only
 * connection. All methods share the single RoomDatabase passed to the constructor and need no call
 * order, because each one prepares, uses and closes its own statement.
 */
package com.example.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.model.Favorite
import com.example.model.Wallpaper

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Implements every WallpaperDao operation as one SQL statement against the tables wallpapers and
 * favorites. Instances hold no state beyond the database handle, so one instance can serve any
 * number of callers; concurrency and connection choice are left to the performSuspending and
 * createFlow helpers.
 */
@Suppress("UNCHECKED_CAST", "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE")
public class WallpaperDao_Impl(
  __db: RoomDatabase,
) : WallpaperDao {
  /**
   * The database every method draws its connections from; it is set once in init and never
   * reassigned.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Writes Wallpaper rows; insertWallpaper and insertWallpapers both reuse this one adapter, so
   * the SQL text and binding order live in a single place.
   */
  private val insertAdapterOfWallpaper: EntityInsertAdapter<Wallpaper> = object :
      EntityInsertAdapter<Wallpaper>() {
    // Eighteen columns and eighteen placeholders, in the same order that bind uses; a column added
    // here needs a matching placeholder and bind call, or the statement fails to prepare or binds
    // values to the wrong columns. OR REPLACE means a row that clashes on a unique key is removed
    // and the new one written in its place, so re-inserting a wallpaper updates it rather than
    // throwing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `wallpapers` (`id`,`title`,`category`,`tags`,`imageUrl`,`thumbnailUrl`,`resolution`,`fileSize`,`downloads`,`likes`,`isPremium`,`isLive`,`videoUrl`,`colorHex`,`createdAt`,`isFeatured`,`isTrending`,`collection`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter indexes are 1-based and follow the column list above, so index 9 is downloads and
    // index 18 is collection.
    protected override fun bind(statement: SQLiteStatement, entity: Wallpaper) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.title)
      statement.bindText(3, entity.category)
      statement.bindText(4, entity.tags)
      statement.bindText(5, entity.imageUrl)
      statement.bindText(6, entity.thumbnailUrl)
      statement.bindText(7, entity.resolution)
      statement.bindText(8, entity.fileSize)
      statement.bindLong(9, entity.downloads.toLong())
      statement.bindLong(10, entity.likes.toLong())
      // SQLite has no boolean type, so each flag is stored as the integer 1 or 0; the read side
      // treats any non-zero value as true, and getPremiumWallpapers and getLiveWallpapers filter
      // on exactly 1, which is the value written here for true.
      val _tmp: Int = if (entity.isPremium) 1 else 0
      statement.bindLong(11, _tmp.toLong())
      val _tmp_1: Int = if (entity.isLive) 1 else 0
      statement.bindLong(12, _tmp_1.toLong())
      // videoUrl is the only nullable field, so it alone needs an explicit bindNull; bindText
      // takes a non-null String.
      val _tmpVideoUrl: String? = entity.videoUrl
      if (_tmpVideoUrl == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpVideoUrl)
      }
      statement.bindText(14, entity.colorHex)
      // createdAt is bound as a raw Long; every wallpaper query sorts on it, so its units only
      // have to be the same across rows.
      statement.bindLong(15, entity.createdAt)
      val _tmp_2: Int = if (entity.isFeatured) 1 else 0
      statement.bindLong(16, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.isTrending) 1 else 0
      statement.bindLong(17, _tmp_3.toLong())
      statement.bindText(18, entity.collection)
    }
  }

  /**
   * Writes Favorite rows as a pair of wallpaper id and timestamp; OR REPLACE makes adding the same
   * favorite twice overwrite the stored timestamp instead of failing.
   */
  private val insertAdapterOfFavorite: EntityInsertAdapter<Favorite> = object :
      EntityInsertAdapter<Favorite>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `favorites` (`wallpaperId`,`timestamp`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Favorite) {
      statement.bindText(1, entity.wallpaperId)
      statement.bindLong(2, entity.timestamp)
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so the write either commits whole or rolls
   * back if it throws; observers of wallpapers are notified once it commits.
   */
  public override suspend fun insertWallpaper(wallpaper: Wallpaper): Unit = performSuspending(__db, false, true) { _connection ->
    insertAdapterOfWallpaper.insert(_connection, wallpaper)
  }

  /**
   * The whole list is inserted in one transaction, so an exception on any element rolls back the
   * elements already written. An empty list writes nothing. If two elements share a unique key,
   * the later one replaces the earlier one because of OR REPLACE.
   */
  public override suspend fun insertWallpapers(wallpapers: List<Wallpaper>): Unit = performSuspending(__db, false, true) { _connection ->
    insertAdapterOfWallpaper.insert(_connection, wallpapers)
  }

  /**
   * Writes one favorite in its own write transaction; flows that watch favorites, including
   * getFavoriteWallpapers, emit again after it commits.
   */
  public override suspend fun addFavorite(favorite: Favorite): Unit = performSuspending(__db, false, true) { _connection ->
    insertAdapterOfFavorite.insert(_connection, favorite)
  }

  /**
   * Emits every wallpaper, newest createdAt first; for example, rows with createdAt 300, 100 and
   * 200 arrive as 300, 200, 100. Rows with equal createdAt come in an order SQLite does not
   * guarantee.
   */
  public override fun getAllWallpapers(): Flow<List<Wallpaper>> {
    val _sql: String = "SELECT * FROM wallpapers ORDER BY createdAt DESC"
    // Only changes to the wallpapers table make this flow re-run the query; the false argument
    // means the read does not open a transaction.
    return createFlow(__db, false, arrayOf("wallpapers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a row mapping throws,
      // so a failed query does not leak its prepared statement.
      try {
        // Columns are looked up by name rather than by position, so the mapping still works if
        // SELECT * returns the table's columns in another order; a missing column throws here,
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfDownloads: Int = getColumnIndexOrThrow(_stmt, "downloads")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsFeatured: Int = getColumnIndexOrThrow(_stmt, "isFeatured")
        val _columnIndexOfIsTrending: Int = getColumnIndexOrThrow(_stmt, "isTrending")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        // Stays empty when the query matches no rows, so collectors receive an empty list rather
        // than null.
        val _result: MutableList<Wallpaper> = mutableListOf()
        // step advances one row at a time and returns false once the rows run out, so each pass of
        // this loop builds exactly one Wallpaper.
        while (_stmt.step()) {
          val _item: Wallpaper
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpFileSize: String
          _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          val _tmpDownloads: Int
          // Counts are read as Long and converted with toInt, which keeps the low 32 bits; a value
          // written from an Int by bind comes back unchanged.
          _tmpDownloads = _stmt.getLong(_columnIndexOfDownloads).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          // Any non-zero stored value reads as true, so the stored values 1 and 2 both give true
          // and only 0 gives false.
          _tmpIsPremium = _tmp != 0
          val _tmpIsLive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp_1 != 0
          // isNull is checked first so that a stored NULL becomes a Kotlin null instead of going
          // through getText, which returns a non-null String.
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpColorHex: String
          _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsFeatured: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFeatured).toInt()
          _tmpIsFeatured = _tmp_2 != 0
          val _tmpIsTrending: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsTrending).toInt()
          _tmpIsTrending = _tmp_3 != 0
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          // Arguments are passed by position in the constructor's parameter order, which here
          // matches the column order; reordering the Wallpaper parameters would silently swap
          // same-typed fields such as imageUrl and thumbnailUrl.
          _item = Wallpaper(_tmpId,_tmpTitle,_tmpCategory,_tmpTags,_tmpImageUrl,_tmpThumbnailUrl,_tmpResolution,_tmpFileSize,_tmpDownloads,_tmpLikes,_tmpIsPremium,_tmpIsLive,_tmpVideoUrl,_tmpColorHex,_tmpCreatedAt,_tmpIsFeatured,_tmpIsTrending,_tmpCollection)
          _result.add(_item)
        }
        // The last expression of the block is its result, so the finished list is what the flow
        // emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches category by SQL equality against the column's stored text, then sorts newest first; a
   * category with no rows emits an empty list.
   */
  public override fun getWallpapersByCategory(category: String): Flow<List<Wallpaper>> {
    val _sql: String = "SELECT * FROM wallpapers WHERE category = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("wallpapers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The category is bound as a parameter rather than pasted into the SQL text, so quotes or
        // other characters in it are treated as data. Binding happens after prepare and before the
        // first step, as the statement requires.
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfDownloads: Int = getColumnIndexOrThrow(_stmt, "downloads")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsFeatured: Int = getColumnIndexOrThrow(_stmt, "isFeatured")
        val _columnIndexOfIsTrending: Int = getColumnIndexOrThrow(_stmt, "isTrending")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        val _result: MutableList<Wallpaper> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallpaper
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpFileSize: String
          _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          val _tmpDownloads: Int
          _tmpDownloads = _stmt.getLong(_columnIndexOfDownloads).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpIsLive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp_1 != 0
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpColorHex: String
          _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsFeatured: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFeatured).toInt()
          _tmpIsFeatured = _tmp_2 != 0
          val _tmpIsTrending: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsTrending).toInt()
          _tmpIsTrending = _tmp_3 != 0
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          _item = Wallpaper(_tmpId,_tmpTitle,_tmpCategory,_tmpTags,_tmpImageUrl,_tmpThumbnailUrl,_tmpResolution,_tmpFileSize,_tmpDownloads,_tmpLikes,_tmpIsPremium,_tmpIsLive,_tmpVideoUrl,_tmpColorHex,_tmpCreatedAt,_tmpIsFeatured,_tmpIsTrending,_tmpCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only rows whose isPremium column holds exactly 1, which is what bind stores for true;
   * the mapping of each row is the same as in getAllWallpapers.
   */
  public override fun getPremiumWallpapers(): Flow<List<Wallpaper>> {
    val _sql: String = "SELECT * FROM wallpapers WHERE isPremium = 1 ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("wallpapers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfDownloads: Int = getColumnIndexOrThrow(_stmt, "downloads")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsFeatured: Int = getColumnIndexOrThrow(_stmt, "isFeatured")
        val _columnIndexOfIsTrending: Int = getColumnIndexOrThrow(_stmt, "isTrending")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        val _result: MutableList<Wallpaper> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallpaper
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpFileSize: String
          _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          val _tmpDownloads: Int
          _tmpDownloads = _stmt.getLong(_columnIndexOfDownloads).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpIsLive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp_1 != 0
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpColorHex: String
          _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsFeatured: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFeatured).toInt()
          _tmpIsFeatured = _tmp_2 != 0
          val _tmpIsTrending: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsTrending).toInt()
          _tmpIsTrending = _tmp_3 != 0
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          _item = Wallpaper(_tmpId,_tmpTitle,_tmpCategory,_tmpTags,_tmpImageUrl,_tmpThumbnailUrl,_tmpResolution,_tmpFileSize,_tmpDownloads,_tmpLikes,_tmpIsPremium,_tmpIsLive,_tmpVideoUrl,_tmpColorHex,_tmpCreatedAt,_tmpIsFeatured,_tmpIsTrending,_tmpCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only rows with isLive equal to 1, newest first; it re-runs only when the wallpapers
   * table changes.
   */
  public override fun getLiveWallpapers(): Flow<List<Wallpaper>> {
    val _sql: String = "SELECT * FROM wallpapers WHERE isLive = 1 ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("wallpapers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfDownloads: Int = getColumnIndexOrThrow(_stmt, "downloads")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsFeatured: Int = getColumnIndexOrThrow(_stmt, "isFeatured")
        val _columnIndexOfIsTrending: Int = getColumnIndexOrThrow(_stmt, "isTrending")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        val _result: MutableList<Wallpaper> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallpaper
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpFileSize: String
          _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          val _tmpDownloads: Int
          _tmpDownloads = _stmt.getLong(_columnIndexOfDownloads).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpIsLive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp_1 != 0
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpColorHex: String
          _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsFeatured: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFeatured).toInt()
          _tmpIsFeatured = _tmp_2 != 0
          val _tmpIsTrending: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsTrending).toInt()
          _tmpIsTrending = _tmp_3 != 0
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          _item = Wallpaper(_tmpId,_tmpTitle,_tmpCategory,_tmpTags,_tmpImageUrl,_tmpThumbnailUrl,_tmpResolution,_tmpFileSize,_tmpDownloads,_tmpLikes,_tmpIsPremium,_tmpIsLive,_tmpVideoUrl,_tmpColorHex,_tmpCreatedAt,_tmpIsFeatured,_tmpIsTrending,_tmpCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the wallpapers whose id appears in favorites, newest createdAt first. A favorite whose
   * wallpaperId has no matching wallpaper row is left out, and a wallpaper listed twice in
   * favorites still appears once, because IN only tests membership.
   */
  public override fun getFavoriteWallpapers(): Flow<List<Wallpaper>> {
    val _sql: String = "SELECT * FROM wallpapers WHERE id IN (SELECT wallpaperId FROM favorites) ORDER BY createdAt DESC"
    // Both tables are listed because the subquery reads favorites, so adding or removing a
    // favorite, not only editing a wallpaper, makes this flow emit a fresh list.
    return createFlow(__db, false, arrayOf("wallpapers", "favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfDownloads: Int = getColumnIndexOrThrow(_stmt, "downloads")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsFeatured: Int = getColumnIndexOrThrow(_stmt, "isFeatured")
        val _columnIndexOfIsTrending: Int = getColumnIndexOrThrow(_stmt, "isTrending")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        val _result: MutableList<Wallpaper> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallpaper
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpFileSize: String
          _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          val _tmpDownloads: Int
          _tmpDownloads = _stmt.getLong(_columnIndexOfDownloads).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpIsLive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp_1 != 0
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpColorHex: String
          _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsFeatured: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFeatured).toInt()
          _tmpIsFeatured = _tmp_2 != 0
          val _tmpIsTrending: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsTrending).toInt()
          _tmpIsTrending = _tmp_3 != 0
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          _item = Wallpaper(_tmpId,_tmpTitle,_tmpCategory,_tmpTags,_tmpImageUrl,_tmpThumbnailUrl,_tmpResolution,_tmpFileSize,_tmpDownloads,_tmpLikes,_tmpIsPremium,_tmpIsLive,_tmpVideoUrl,_tmpColorHex,_tmpCreatedAt,_tmpIsFeatured,_tmpIsTrending,_tmpCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every favorite row mapped to Favorite; the SQL has no ORDER BY, so the order of the list
   * is whatever SQLite returns and callers should not rely on it.
   */
  public override fun getAllFavorites(): Flow<List<Favorite>> {
    // Re-runs only when favorites changes; changes to wallpapers do not trigger a new emission
    // here.
    val _sql: String = "SELECT * FROM favorites"
    return createFlow(__db, false, arrayOf("favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfWallpaperId: Int = getColumnIndexOrThrow(_stmt, "wallpaperId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<Favorite> = mutableListOf()
        while (_stmt.step()) {
          val _item: Favorite
          val _tmpWallpaperId: String
          _tmpWallpaperId = _stmt.getText(_columnIndexOfWallpaperId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = Favorite(_tmpWallpaperId,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot check rather than a flow: it reads the current state once and returns, so callers
   * that need live updates should use getAllFavorites or getFavoriteWallpapers instead.
   */
  public override suspend fun isFavorite(wallpaperId: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM favorites WHERE wallpaperId = ?)"
    // The true and false arguments ask for a read-only connection without a transaction, which is
    // enough for a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, wallpaperId)
        val _result: Boolean
        // EXISTS always yields one row with one integer column, 1 when a match is found and 0
        // otherwise, so column index 0 is read directly without a name lookup.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          // This branch covers a step that returns no row, which leaves the result false rather
          // than unset.
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every favorite in a single write transaction; the favorites flows then emit empty
   * lists, and the wallpapers table is left untouched.
   */
  public override suspend fun clearAllFavorites(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM favorites"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A DELETE returns no rows, so one step is enough to run it, and its return value is not
      // needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes at most the rows whose id equals the given value, and an unknown id deletes nothing
   * without an error. This statement touches only wallpapers, so any favorites row naming the same
   * id stays in place; getFavoriteWallpapers then leaves that id out because no wallpaper matches
   * it.
   */
  public override suspend fun deleteWallpaperById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM wallpapers WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every favorites row with this wallpaperId; if none exists, nothing changes and no
   * error is raised.
   */
  public override suspend fun removeFavorite(wallpaperId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM favorites WHERE wallpaperId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, wallpaperId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Tells Room which type converters this DAO needs; the list is empty because every field is
   * stored as text or an integer, with no custom conversion.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
