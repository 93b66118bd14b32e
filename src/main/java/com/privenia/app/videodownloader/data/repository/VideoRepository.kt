package com.privenia.app.videodownloader.data.repository

import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video

interface VideoRepository {
    /**
     * This is the only non-suspending member, so it runs on the caller's thread.
     */
    fun getDeviceVideos(): ArrayList<Video>
    suspend fun searchVideos(query: String, musicOnly: Boolean): ArrayList<Video>
    suspend fun extractLink(video: Video?, resolve: Boolean, quality: String): Link?
}
