/*
 * Contract for reading the joined download list as a Flow and for removing downloads by entity or
 * by file URI text.
 */
package com.privenia.app.videodownloader.data.repository

import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.DownloadAndVideo

import kotlinx.coroutines.flow.Flow

interface DownloadRepository {
    fun getDownloads(): Flow<@JvmSuppressWildcards List<DownloadAndVideo>>
    suspend fun delete(download: Download?)
    suspend fun deleteByUri(uri: String)
}
