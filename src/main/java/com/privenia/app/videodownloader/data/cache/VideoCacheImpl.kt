/*
 * Keeps extracted Links on disk under the video id and reads them back for reuse until they
 * expire.
 */
package com.privenia.app.videodownloader.data.cache

import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.privenia.app.videodownloader.model.Link

class VideoCacheImpl : VideoCache {
    fun getLink(id: String): Link? {
        val cache = CacheDiskStaticUtils.getSerializable(id)
        // A missing or expired entry, or one that is not a Link, yields null.
        return (cache as? Link)
    }

    fun saveLink(link: Link?, id: String) {
        CacheDiskStaticUtils.put(id, link, 12 * 60 * 60) // half of a day
    }
}
