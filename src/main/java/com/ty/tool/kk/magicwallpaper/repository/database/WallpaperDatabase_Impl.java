/*
 * Concrete Room database for the single favorites table. createOpenHelper builds the SQLite open
 * helper, whose delegate creates, drops, opens and validates the table against the expected
 * schema. createInvalidationTracker registers that table for change notifications, clearAllTables
 * empties it, and getFavoriteDao lazily builds one shared DAO. Room calls createOpenHelper and
 * createInvalidationTracker while it initializes. The delegate's onOpen then stores the live
 * connection and starts invalidation tracking, so DAO queries rely on that order.
 */
package com.ty.tool.kk.magicwallpaper.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.wallpaper.dao.FavoriteWallpaperDao;
import app.wallpaper.dao.FavoriteWallpaperDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  /**
   * Cached DAO, volatile so that the double-checked lock in getFavoriteDao publishes a fully built
   * instance to other threads.
   */
  public volatile FavoriteWallpaperDao favoriteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version. RoomOpenHelper compares the two hash
    // strings passed after the delegate with the value stored in room_master_table to detect
    // schema changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key is uniqid, type and materialType, so one uniqid can appear
        // once for each type and materialType pair. Backtick quoting lets columns named like SQL
        // keywords, such as index and desc, be used as identifiers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteWallpaperV2` (`uniqid` TEXT NOT NULL, `type` INTEGER NOT NULL, `materialType` INTEGER NOT NULL, `name` TEXT, `wall_img` TEXT, `wall_image` TEXT, `wall_4data` TEXT, `index` INTEGER NOT NULL, `timeMils` INTEGER NOT NULL, `is_lock` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hd` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `desc` TEXT, PRIMARY KEY(`uniqid`, `type`, `materialType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under the fixed row id 42. INSERT OR REPLACE keeps a
        // single row no matter how often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4ce6c3c57750088722234b3b20dda97')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table discards every favorite, and each registered callback is then told
        // that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteWallpaperV2`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection for later queries before invalidation tracking starts and
        // callbacks are notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected column map with capacity 14 for the 14 columns. The int argument is
        // the column's place in the primary key: 1 to 3 for uniqid, type and materialType, and 0
        // for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsFavoriteWallpaperV2 = new HashMap<String, TableInfo.Column>(14);
        _columnsFavoriteWallpaperV2.put("uniqid", new TableInfo.Column("uniqid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("materialType", new TableInfo.Column("materialType", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("wall_img", new TableInfo.Column("wall_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("wall_image", new TableInfo.Column("wall_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("wall_4data", new TableInfo.Column("wall_4data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("timeMils", new TableInfo.Column("timeMils", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("is_lock", new TableInfo.Column("is_lock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("is_hd", new TableInfo.Column("is_hd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteWallpaperV2.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteWallpaperV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteWallpaperV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteWallpaperV2 = new TableInfo("FavoriteWallpaperV2", _columnsFavoriteWallpaperV2, _foreignKeysFavoriteWallpaperV2, _indicesFavoriteWallpaperV2);
        // Reads the real columns, foreign keys and indices from the database on disk. Any
        // difference, such as a missing column or changed nullability, fails validation, and the
        // result carries both the expected and the found descriptions.
        final TableInfo _existingFavoriteWallpaperV2 = TableInfo.read(_db, "FavoriteWallpaperV2");
        if (!_infoFavoriteWallpaperV2.equals(_existingFavoriteWallpaperV2)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteWallpaperV2(com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper).\n"
                  + " Expected:\n" + _infoFavoriteWallpaperV2 + "\n"
                  + " Found:\n" + _existingFavoriteWallpaperV2);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f4ce6c3c57750088722234b3b20dda97", "88d6ffdf93bdd08d9379566d6b8a2b83");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and FavoriteWallpaperV2 is
    // the only observed table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoriteWallpaperV2");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavoriteWallpaperV2`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full WAL checkpoint writes pending pages into the main
      // file, and VACUUM, which cannot run inside a transaction, compacts the file only when no
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoriteWallpaperDao getFavoriteDao() {
    // Double-checked locking: the unsynchronized read serves the common case, and the second check
    // inside the lock stops two threads from each building a DAO.
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteWallpaperDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }
}
