/*
 * Pairs a download with its video, listed as item type 0.
 */
package com.privenia.app.videodownloader.model

data class DownloadAndVideo(
    val download: Download,
    val video: Video,
) : ItemWithAds {
    override val itemType: Int
        get() = 0
}
