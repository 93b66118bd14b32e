/*
 * Room queries over the videos and video_downloads tables, which are joined on video_id. Downloads
 * are matched on video id together with quality, and status is a plain integer: getProcessingById
 * treats 0 and 1 as in progress, and extractLink treats 3 as finished with a saved file. Reads
 * come back as a Flow, a single nullable row, a Uri or a raw Cursor.
 */
package com.privenia.app.videodownloader.data.database

import android.database.Cursor
import android.net.Uri

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.DownloadAndVideo
import com.privenia.app.videodownloader.model.Video

import kotlinx.coroutines.flow.Flow

@Dao
interface VideoAndDownloadDao {

    /**
     * The default strategy aborts when a key clashes, which throws. Row ids come back in the order
     * of the input list.
     */
    @Insert
    fun insertVideos(videos: ArrayList<Video>): ArrayList<Long>

    @Insert
    fun insertDownloads(downloads: ArrayList<Download>): ArrayList<Long>

    /**
     * REPLACE deletes any row whose key clashes and inserts the new one, then returns the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(download: Download): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(video: Video): Long

    /**
     * The comma join keeps only videos that have a download row. Room re-emits the whole list
     * whenever either table changes.
     */
    @Transaction
    @Query("SELECT * FROM videos, video_downloads WHERE videos.video_id = video_downloads.video_id")
    fun getDownloads(): Flow<@JvmSuppressWildcards List<DownloadAndVideo>>

    @Delete
    fun delete(download: Download?): Int

    /**
     * Removes every download row whose stored file_uri equals the given value.
     */
    @Query("DELETE FROM video_downloads WHERE file_uri = :uri")
    fun deleteByUri(uri: Uri?)

    @Transaction
    @Query("SELECT file_uri FROM videos, video_downloads WHERE (videos.video_id = video_downloads.video_id) AND (video_downloads.video_id = :id AND video_downloads.quality = :quality)")
    fun getFileUri(id: String, quality: String): Uri?

    @Query("UPDATE video_downloads SET status = :status, updated_at = :timestamp, progress = :downloaded, max = :total WHERE video_id = :id AND quality = :quality")
    fun updateById(
        id: String,
        quality: String,
        total: Long = 0,
        downloaded: Long = 0,
        status: Int,
        timestamp: Long = System.currentTimeMillis(),
    )

    /**
     * Sets the file uri and the update time, and matches on id and quality together.
     */
    @Query("UPDATE video_downloads SET updated_at = :timestamp, file_uri = :uri WHERE video_id = :id AND quality = :quality")
    fun updateUri(id: String, quality: String, uri: Uri?, timestamp: Long)

    /**
     * Any quality counts, so one pending download blocks new downloads of that video at every
     * quality.
     */
    @Transaction
    @Query("SELECT * FROM video_downloads WHERE (status = 1 OR status = 0) AND video_id = :id LIMIT 1")
    fun getProcessingById(id: String): Download?

    @Transaction
    @Query("SELECT * FROM video_downloads WHERE video_id = :id AND quality = :quality LIMIT 1")
    fun getDownloadByIdAndQuality(id: String, quality: String): Download?

    @Query("SELECT * FROM video_downloads, videos WHERE video_downloads.video_id = videos.video_id ORDER BY updated_at DESC")
    fun getDownloadCursor(): Cursor

    /**
     * Descending order puts titles starting with Z before those starting with A.
     */
    @Query("SELECT * FROM videos ORDER BY title DESC")
    fun getVideoCursor(): Cursor
}
