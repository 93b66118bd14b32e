/*
 * One video's details, listed as item type 0.
 */
package com.privenia.app.videodownloader.model

import java.io.Serializable

data class Video(
    val id: String,
    val title: String,
    val artist: String,
    val artist_url: String,
    val thumb: String,
    val url: String,
    val duration: Long
) : Serializable, ItemWithAds {
    /**
     * Kept out of Java serialization.
     */
    @Transient
    var quality: String = ""
    override val itemType: Int
        get() = 0
}
