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

    @Insert
    fun insertVideos(videos: ArrayList<Video>): ArrayList<Long>

    @Insert
    fun insertDownloads(downloads: ArrayList<Download>): ArrayList<Long>

    /**
     * REPLACE deletes the row with the same key, then inserts this one and returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(download: Download): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(video: Video): Long

    /**
     * Inner join, so a video with no download row is left out. The Flow re-emits when either table
     * changes.
     */
    @Transaction
    @Query("SELECT * FROM video, download WHERE video.id = download.videoId")
    fun getDownloads(): Flow<@JvmSuppressWildcards List<DownloadAndVideo>>

    @Delete
    fun delete(download: Download?): Int

    /**
     * A null uri matches no row, because comparison with NULL is never true.
     */
    @Query("DELETE FROM download WHERE fileUri = :uri")
    fun deleteByUri(uri: Uri?)

    /**
     * Returns null when no download matches both id and quality.
     */
    @Transaction
    @Query("SELECT fileUri FROM video, download WHERE (video.id = download.videoId) AND (download.videoId = :id AND download.quality = :quality)")
    fun getFileUri(id: String, quality: String): Uri?

    @Query("UPDATE download SET status = :status, progressDate = :timestamp, quality = :quality, downloadedBytes = :downloaded, totalBytes = :total, finished = :finished WHERE videoId = :id")
    fun updateById(
        id: String,
        quality: String,
        downloaded: Long = 0,
        total: Long = 0,
        finished: Boolean = false,
        status: Int,
        timestamp: Long = System.currentTimeMillis(),
    )

    /**
     * Also sets finished and clears isConverting, and matches on id and quality together.
     */
    @Query("UPDATE download SET status = :status, progressDate = :timestamp, fileUri = :uri, finished = 1, isConverting = 0  WHERE videoId = :id AND quality = :quality")
    fun updateUri(id: String, quality: String, uri: Uri?, timestamp: Long)

    /**
     * Picks one download with status 0 or 1. Without ORDER BY, which one is unspecified.
     */
    @Transaction
    @Query("SELECT * FROM download WHERE (status = 1 OR status = 0) AND videoId = :id LIMIT 1")
    fun getProcessingById(id: String): Download?

    @Transaction
    @Query("SELECT * FROM download WHERE videoId = :id AND quality = :quality LIMIT 1")
    fun getDownloadByIdAndQuality(id: String, quality: String): Download?

    @Query("SELECT * FROM download, video WHERE download.videoId = video.id ORDER BY progressDate DESC")
    fun getDownloadCursor(): Cursor

    /**
     * Sorts titles in reverse alphabetical order.
     */
    @Query("SELECT * FROM video ORDER BY title DESC")
    fun getVideoCursor(): Cursor
}
