/*
 * Passes download reads and deletes straight through to the DAO, parsing URI text into a Uri
 * before deleting by it.
 */
package com.privenia.app.videodownloader.data.repository

import android.net.Uri

import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.DownloadAndVideo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class DownloadRepositoryImpl(
    private val videoAndDownloadDao: VideoAndDownloadDao
) : DownloadRepository {
    /**
     * Room's Flow is returned unchanged, so collectors see every change to either joined table.
     */
    override fun getDownloads(): Flow<List<DownloadAndVideo>> = videoAndDownloadDao.getDownloads()

    override suspend fun delete(download: Download?) {
        // DAO calls block, so the delete runs on the IO dispatcher whatever the calling thread.
        withContext(Dispatchers.IO) { videoAndDownloadDao.delete(download) }
    }

    override suspend fun deleteByUri(uri: String) {
        // Unlike delete, this runs on whatever dispatcher the caller is using.
        videoAndDownloadDao.deleteByUri(Uri.parse(uri))
    }

}
