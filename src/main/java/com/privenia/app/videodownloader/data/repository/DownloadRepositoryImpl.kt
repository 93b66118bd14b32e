package com.privenia.app.videodownloader.data.repository

import android.net.Uri

import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.DownloadAndVideo

import kotlinx.coroutines.flow.Flow

class DownloadRepositoryImpl(
    private val videoAndDownloadDao: VideoAndDownloadDao
) : DownloadRepository {
    override fun getDownloads(): Flow<List<DownloadAndVideo>> = videoAndDownloadDao.getDownloads()

    override suspend fun delete(download: Download?) {
        // DAO calls block; suspend alone does not move them off the calling thread.
        videoAndDownloadDao.delete(download)
    }

    override suspend fun deleteByUri(uri: String) {
        // Uri.parse does not validate the string, so a malformed uri simply matches no row.
        videoAndDownloadDao.deleteByUri(Uri.parse(uri))
    }

}
