/*
 * Builds the Room database over two tables, videos and video_downloads, at schema version 3.
 * createOpenHelper hands SQLite an open helper whose RoomOpenHelper delegate does four jobs: it
 * creates the tables, runs registered callbacks on create and open, drops FTS sync triggers before
 * a migration, and checks each table against the expected column layout. The identity hash written
 * into room_master_table is the same string given to RoomOpenHelper, so both must change together
 * when the schema changes. The invalidation tracker watches both tables, clearAllTables empties
 * both in one transaction, and videoAndDownloadDao lazily builds one shared DAO bound to this
 * database.
 */
package com.privenia.app.videodownloader.data.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class VideoDownloaderDatabase_Impl extends VideoDownloaderDatabase {
  /**
   * Cached DAO, null until the first videoAndDownloadDao call. It is volatile so that a thread
   * reading it outside the lock sees a fully constructed instance.
   */
  public volatile VideoAndDownloadDao_Impl _videoAndDownloadDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 3 is the schema version. RoomOpenHelper compares it with the version stored in the file,
    // then either creates the tables on a fresh file or follows the migration path for an older
    // one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // One row per video_id. Every column is NOT NULL, so inserting a video with any null field
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`video_id` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `artist_url` TEXT NOT NULL, `thumb` TEXT NOT NULL, `url` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
        // The composite key lets one video hold a separate download row per quality. The same
        // video_id with two different quality strings gives two rows, while repeating both values
        // conflicts. file_uri is the only column that may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_downloads` (`video_id` TEXT NOT NULL, `quality` TEXT NOT NULL, `status` INTEGER NOT NULL, `max` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `file_uri` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`video_id`, `quality`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 with INSERT OR REPLACE keeps a single hash row however often this runs. The
        // hash must match the one passed to RoomOpenHelper below, or opening the database fails
        // its identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5920439f60caa4b2412d1ab7a466b56')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the entity tables are dropped. room_master_table stays, and its row is overwritten
        // if createAllTables runs again.
        db.execSQL("DROP TABLE IF EXISTS `videos`");
        db.execSQL("DROP TABLE IF EXISTS `video_downloads`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // The list is read once into a local for the null check, because it may be null when no
        // callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be non-null, and each runs its create hook
            Objects.requireNonNull(mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open database is stored first so that the tracker setup and any callback going
        // through this RoomDatabase see an open database.
        mDatabase = db;
        // Room's tracker sets up its in-memory modification log and triggers once per database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be non-null, and each runs its open hook
            Objects.requireNonNull(mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // drop the FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Names are collected into a list and the cursor is closed before any DROP, so
        // sqlite_master is not changed while it is being read.
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped, and any other trigger survives the
          // migration. createAllTables makes no FTS table, so on these tables the loop normally
          // finds nothing to drop.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // This is the expected layout of videos. The number is the column's position in the
        // primary key, or 0 if the column is not part of it. The boolean means NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVideos = new HashMap<String, TableInfo.Column>(7);
        // video_id is primary-key position 1, matching PRIMARY KEY(`video_id`) in createAllTables.
        // A mismatch in type, nullability or key position makes validation fail.
        _columnsVideos.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("artist_url", new TableInfo.Column("artist_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideos = new TableInfo("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos);
        // Reads the table as it exists on disk. equals compares columns, foreign keys and indices,
        // so an extra index or column also counts as a mismatch.
        final TableInfo _existingVideos = TableInfo.read(db, "videos");
        if (!_infoVideos.equals(_existingVideos)) {
          // The first mismatching table ends validation, so video_downloads is not checked when
          // videos already differs. The message prints both layouts for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "videos(com.privenia.app.videodownloader.model.Video).\n"
                  + " Expected:\n" + _infoVideos + "\n"
                  + " Found:\n" + _existingVideos);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoDownloads = new HashMap<String, TableInfo.Column>(9);
        _columnsVideoDownloads.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // quality is key position 2, so the key order must stay (video_id, quality). Swapping the
        // order in the CREATE statement would fail this check.
        _columnsVideoDownloads.put("quality", new TableInfo.Column("quality", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks this as the only nullable column, matching file_uri TEXT without NOT NULL.
        _columnsVideoDownloads.put("file_uri", new TableInfo.Column("file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownloads.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoDownloads = new TableInfo("video_downloads", _columnsVideoDownloads, _foreignKeysVideoDownloads, _indicesVideoDownloads);
        final TableInfo _existingVideoDownloads = TableInfo.read(db, "video_downloads");
        if (!_infoVideoDownloads.equals(_existingVideoDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "video_downloads(com.privenia.app.videodownloader.model.Download).\n"
                  + " Expected:\n" + _infoVideoDownloads + "\n"
                  + " Found:\n" + _existingVideoDownloads);
        }
        // Both tables matched, so no error message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e5920439f60caa4b2412d1ab7a466b56");
    // The database file name comes from the configuration. A null name gives an in-memory database
    // that is lost when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory decides which SQLite implementation actually opens the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless main-thread queries were
    // allowed in its configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction. If either throws, setTransactionSuccessful is skipped
      // and endTransaction in finally rolls back, leaving both tables as they were.
      super.beginTransaction();
      // The delete order does not matter because neither table declares a foreign key.
      _db.execSQL("DELETE FROM `videos`");
      _db.execSQL("DELETE FROM `video_downloads`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracked table names must match the CREATE statements exactly. A table left out here would
    // never notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videos","video_downloads");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(VideoAndDownloadDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, so Room gets no automatic migration from this database.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public VideoAndDownloadDao videoAndDownloadDao() {
    // Fast path: after the first call, the cached DAO is returned without locking.
    if (_videoAndDownloadDao != null) {
      return _videoAndDownloadDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads that both saw null create only one DAO.
        if(_videoAndDownloadDao == null) {
          _videoAndDownloadDao = new VideoAndDownloadDao_Impl(this);
        }
        return _videoAndDownloadDao;
      }
    }
  }
}
