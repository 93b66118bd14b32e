/*
 * Holds one item's stream URLs by quality plus an audio URL; getUrlFromQuality returns an empty
 * string where a link is missing, and hasQuality tells whether it exists.
 */
package com.privenia.app.videodownloader.model

import java.io.Serializable

class Link(
    val id: String,
    val audio: String,
    val link_144p: String,
    val link_240p: String?,
    val link_360p: String?,
    val link_480p: String?,
    val link_720p: String?,
    val link_1080p: String?,
    private val link_1440p: String?,
    val link_2160p: String?,
) : Serializable {
    /**
     * Builds a Link with only a 144p link and empty audio, which isOffline treats as offline
     * unless that link starts with "http".
     */
    constructor(id: String, link_144p: String) : this(
        id, "", link_144p, null, null, null, null, null, null, null
    )

    /**
     * Unknown quality strings fall back to the 144p link.
     */
    fun getUrlFromQuality(quality: String): String {
        return when (quality) {
            "144p" -> link_144p
            "240p" -> link_240p ?: ""
            "360p" -> link_360p ?: ""
            "480p" -> link_480p ?: ""
            "720p" -> link_720p ?: ""
            "1080p" -> link_1080p ?: ""
            "1440p" -> link_1440p ?: ""
            "2160p" -> link_2160p ?: ""
            else -> link_144p
        }
    }

    fun hasQuality(quality: String?): Boolean {
        return when {
            // Only 144p uses isNotBlank, so a whitespace-only link counts as present for other
            // qualities but not for 144p.
            link_144p.isNotBlank() && quality == "144p" -> true
            !link_240p.isNullOrEmpty() && quality == "240p" -> true
            !link_360p.isNullOrEmpty() && quality == "360p" -> true
            !link_480p.isNullOrEmpty() && quality == "480p" -> true
            !link_720p.isNullOrEmpty() && quality == "720p" -> true
            !link_1080p.isNullOrEmpty() && quality == "1080p" -> true
            !link_1440p.isNullOrEmpty() && quality == "1440p" -> true
            !link_2160p.isNullOrEmpty() && quality == "2160p" -> true
            else -> false
        }
    }

    /**
     * True only with empty audio and a non-empty 144p link not starting with "http".
     */
    val isOffline get() = audio.isEmpty() && link_144p.isNotEmpty() && !link_144p.startsWith("http")
}
