/*
 * Room database over the Video and Download entities at schema version 3, with no exported schema,
 * exposing one DAO.
 */
package com.privenia.app.videodownloader.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.Video

@Database(
    entities = [Video::class, Download::class],
    views = [],
    version = 3,
    exportSchema = false,
)
abstract class VideoDownloaderDatabase : RoomDatabase() {
    abstract fun videoAndDownloadDao(): VideoAndDownloadDao?
}
