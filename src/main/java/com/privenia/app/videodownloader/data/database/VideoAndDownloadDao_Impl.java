/*
 * Implements the video and download queries with Room. Insertion adapters and shared statements
 * are prepared once in the constructor, and each read or write runs inside its own transaction on
 * __db. Downloads are keyed by the pair (video_id, quality), which every update and delete binds.
 * The file Uri goes in through bindUri and comes back out through Download.Converter.fromString.
 * getDownloads returns a Flow that reruns its join whenever videos or video_downloads change,
 * while the blocking methods first assert they are not inside a suspending transaction.
 */
package com.privenia.app.videodownloader.data.database;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.privenia.app.videodownloader.model.Download;
import com.privenia.app.videodownloader.model.DownloadAndVideo;
import com.privenia.app.videodownloader.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO implementation for the videos and video_downloads tables of VideoDownloaderDatabase_Impl.
 */
public final class VideoAndDownloadDao_Impl implements VideoAndDownloadDao {
  private final RoomDatabase __db;

  /**
   * ABORT policy: a conflicting row makes the batch insert throw, so setTransactionSuccessful is
   * skipped and the whole batch rolls back.
   */
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

  /**
   * REPLACE policy, used by add(Download): a row that conflicts on a key is removed and the new
   * row is inserted in its place.
   */
  private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload_1;

  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo_1;

  private final EntityDeletionOrUpdateAdapter<Download> __deletionAdapterOfDownload;

  /**
   * SharedSQLiteStatement reuses one compiled statement while it is free, so every acquire must be
   * paired with a release; the finally blocks below do that.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUri;

  private final SharedSQLiteStatement __preparedStmtOfUpdateById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  public VideoAndDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each conflict policy gets its own adapter instance because the policy is part of the SQL
    // text that createQuery returns.
    this.__insertionAdapterOfVideo = new VideoInsertionAdapter(__db, "ABORT");
    this.__insertionAdapterOfDownload = new DownloadInsertionAdapter(__db, "ABORT");
    this.__insertionAdapterOfDownload_1 = new DownloadInsertionAdapter(__db, "REPLACE");
    this.__insertionAdapterOfVideo_1 = new VideoInsertionAdapter(__db, "REPLACE");
    this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // Only the key columns are bound, so deleting a Download removes the row matching its id
        // and quality whatever its other fields hold.
        return "DELETE FROM `video_downloads` WHERE `video_id` = ? AND `quality` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getQuality());
      }
    };
    this.__preparedStmtOfDeleteByUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM video_downloads WHERE file_uri = ?";
      }
    };
    this.__preparedStmtOfUpdateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE video_downloads SET status = ?, updated_at = ?, progress = ?, max = ? WHERE video_id = ? AND quality = ?";
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE video_downloads SET updated_at = ?, file_uri = ? WHERE video_id = ? AND quality = ?";
      }
    };
  }

  /**
   * Bind indexes 1 to 7 follow the column order in the INSERT; reordering one without the other
   * writes values into the wrong columns.
   */
  private static final class VideoInsertionAdapter extends EntityInsertionAdapter<Video> {
    private final String onConflict;

    VideoInsertionAdapter(RoomDatabase db, String onConflict) {
      super(db);
      this.onConflict = onConflict;
    }

    @Override
    public String createQuery() {
      // onConflict is spliced into the SQL, so REPLACE yields INSERT OR REPLACE INTO `videos`;
      // only the two constants from the constructor reach it.
      return "INSERT OR " + onConflict + " INTO `videos` (`video_id`,`title`,`artist`,`artist_url`,`thumb`,`url`,`duration`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Video value) {
      stmt.bindString(1, value.getId());
      stmt.bindString(2, value.getTitle());
      stmt.bindString(3, value.getArtist());
      stmt.bindString(4, value.getArtist_url());
      stmt.bindString(5, value.getThumb());
      stmt.bindString(6, value.getUrl());
      stmt.bindLong(7, value.getDuration());
    }
  }

  /**
   * Binds nine columns in the INSERT's order; file_uri is the only column this adapter can bind as
   * NULL.
   */
  private static final class DownloadInsertionAdapter extends EntityInsertionAdapter<Download> {
    private final String onConflict;

    DownloadInsertionAdapter(RoomDatabase db, String onConflict) {
      super(db);
      this.onConflict = onConflict;
    }

    @Override
    public String createQuery() {
      return "INSERT OR " + onConflict + " INTO `video_downloads` (`video_id`,`quality`,`status`,`max`,`progress`,`seen`,`file_uri`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Download value) {
      stmt.bindString(1, value.getId());
      stmt.bindString(2, value.getQuality());
      stmt.bindLong(3, value.getStatus());
      stmt.bindLong(4, value.getMax());
      stmt.bindLong(5, value.getProgress());
      // SQLite has no boolean type, so seen is stored as 1 or 0, and readDownload turns any
      // non-zero value back into true.
      stmt.bindLong(6, value.getSeen() ? 1 : 0);
      bindUri(stmt, 7, value.getFile_uri());
      stmt.bindLong(8, value.getCreated_at());
      stmt.bindLong(9, value.getUpdated_at());
    }
  }

  /**
   * Stores a Uri as its string form, or as SQL NULL when it is null, so readers can test file_uri
   * with isNull.
   */
  private static void bindUri(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, Uri uri) {
    if (uri == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, uri.toString());
    }
  }

  /**
   * Looks every column up by name, so it works on joined rows too; in getDownloads, video_id
   * appears twice, but the join condition makes both copies equal. getColumnIndexOrThrow throws if
   * a column is missing.
   */
  private static Video readVideo(Cursor c) {
    return new Video(c.getString(CursorUtil.getColumnIndexOrThrow(c, "video_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "title")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "artist")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "artist_url")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "thumb")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "url")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "duration")));
  }

  /**
   * The file_uri index is fetched once up front because it is used twice, once for the null check
   * and once to read the string.
   */
  private static Download readDownload(Cursor c) {
    final int _fileUri = CursorUtil.getColumnIndexOrThrow(c, "file_uri");
    return new Download(c.getString(CursorUtil.getColumnIndexOrThrow(c, "video_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "quality")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "status")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "max")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "progress")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "seen")) != 0,
        Download.Converter.fromString(c.isNull(_fileUri) ? null : c.getString(_fileUri)),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "created_at")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "updated_at")));
  }

  /**
   * One transaction covers the batch, so either every video is inserted or none are; the result
   * holds one row id per input, in input order.
   */
  @Override
  public ArrayList<Long> insertVideos(final ArrayList<Video> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Copied into an ArrayList because the adapter returns a List while the interface declares
      // ArrayList.
      ArrayList<Long> _result = new ArrayList<Long>(__insertionAdapterOfVideo.insertAndReturnIdsList(videos));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<Long> insertDownloads(final ArrayList<Download> downloads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      ArrayList<Long> _result = new ArrayList<Long>(__insertionAdapterOfDownload.insertAndReturnIdsList(downloads));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the SQLite row id of the inserted row; under REPLACE this is the new row's id even
   * when an old row was removed first.
   */
  @Override
  public long add(final Download download) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownload_1.insertAndReturnId(download);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long add(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVideo_1.insertAndReturnId(video);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has this id and quality.
   */
  @Override
  public int delete(final Download download) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfDownload.handle(download);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A null uri binds NULL, and file_uri = NULL never matches in SQL, so passing null deletes
   * nothing.
   */
  @Override
  public void deleteByUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts, and it is released only
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUri.acquire();
    bindUri(_stmt, 1, uri);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUri.release(_stmt);
    }
  }

  /**
   * Binds follow the SQL's order, not the parameter order: status, timestamp, downloaded, total,
   * then id and quality. For example, total=500 and downloaded=200 set progress=200 and max=500.
   */
  @Override
  public void updateById(final String id, final String quality, final long total,
      final long downloaded, final int status, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateById.acquire();
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, timestamp);
    _stmt.bindLong(3, downloaded);
    _stmt.bindLong(4, total);
    _stmt.bindString(5, id);
    _stmt.bindString(6, quality);
    __db.beginTransaction();
    try {
      // If no row matches the id and quality, no row changes and the method still returns
      // normally; it never inserts.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateById.release(_stmt);
    }
  }

  /**
   * Changes only updated_at and file_uri, leaving status and progress as they are; a null uri
   * clears the column.
   */
  @Override
  public void updateUri(final String id, final String quality, final Uri uri, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    _stmt.bindLong(1, timestamp);
    bindUri(_stmt, 2, uri);
    _stmt.bindString(3, id);
    _stmt.bindString(4, quality);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  /**
   * The observed tables tell Room's invalidation tracker to rerun the callable and emit again
   * after any write to videos or video_downloads.
   */
  @Override
  public Flow<List<DownloadAndVideo>> getDownloads() {
    final String _sql = "SELECT * FROM videos, video_downloads WHERE videos.video_id = video_downloads.video_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[]{"videos", "video_downloads"}, new Callable<List<DownloadAndVideo>>() {
      @Override
      public List<DownloadAndVideo> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<DownloadAndVideo> _result = new ArrayList<DownloadAndVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              // Both readers take their values from the same joined row, each picking its own
              // columns by name.
              _result.add(new DownloadAndVideo(readDownload(_cursor), readVideo(_cursor)));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The query object is released when the Callable is garbage collected rather than after each
      // run, because the Flow reuses it on every rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Uri getFileUri(final String id, final String quality) {
    // Returns null both when no row matches and when the matching row's file_uri is NULL, so
    // callers cannot tell the two cases apart.
    final String _sql = "SELECT file_uri FROM videos, video_downloads WHERE (videos.video_id = video_downloads.video_id) AND (video_downloads.video_id = ? AND video_downloads.quality = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, id);
    _statement.bindString(2, quality);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Uri _result;
        if (_cursor.moveToFirst()) {
          // Column 0 is file_uri, the only column selected.
          _result = Download.Converter.fromString(_cursor.isNull(0) ? null : _cursor.getString(0));
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Download getProcessingById(final String id) {
    // Matches status 0 or 1 for this video in any quality; when several rows qualify, LIMIT 1
    // returns one of them in no stated order.
    final String _sql = "SELECT * FROM video_downloads WHERE (status = 1 OR status = 0) AND video_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    return queryDownload(_statement);
  }

  @Override
  public Download getDownloadByIdAndQuality(final String id, final String quality) {
    final String _sql = "SELECT * FROM video_downloads WHERE video_id = ? AND quality = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, id);
    _statement.bindString(2, quality);
    return queryDownload(_statement);
  }

  /**
   * Shared by both single-row lookups; it takes ownership of the statement and releases it in
   * finally, so callers must not reuse the statement afterwards.
   */
  private Download queryDownload(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Reads only the first row, and an empty result gives null.
        final Download _result = _cursor.moveToFirst() ? readDownload(_cursor) : null;
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs with no transaction and hands the open cursor to the caller, who must close it;
   * updated_at DESC puts the most recently changed download first.
   */
  @Override
  public Cursor getDownloadCursor() {
    final String _sql = "SELECT * FROM video_downloads, videos WHERE video_downloads.video_id = videos.video_id ORDER BY updated_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getVideoCursor() {
    // title DESC returns videos in the reverse of SQLite's text ordering for that column.
    final String _sql = "SELECT * FROM videos ORDER BY title DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }
}
