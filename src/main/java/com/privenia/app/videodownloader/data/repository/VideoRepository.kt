package com.privenia.app.videodownloader.data.repository

import com.privenia.app.videodownloader.data.DataState
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import kotlinx.coroutines.flow.Flow

interface VideoRepository {
    /**
     * This is the only member that is not a flow, so it runs on the caller's thread.
     */
    fun getDeviceVideos(): ArrayList<Video>
    fun searchVideos(query: String, isFirstPage: Boolean): Flow<DataState<List<Video>>>
    fun extractLink(video: Video, isDownload: Boolean, videoQuality: String): Flow<DataState<Link>>
}
