/*
 * Records one download's quality, status, progress against max, seen flag, saved file Uri and
 * creation and update times.
 */
package com.privenia.app.videodownloader.model

import android.net.Uri

data class Download(
    val id: String,
    val quality: String,
    val status: Int = 0,
    val max: Long = 0,
    val progress: Long = 0,
    val seen: Boolean = false,
    val file_uri: Uri? = null,
    val created_at: Long = System.currentTimeMillis(),
    val updated_at: Long = System.currentTimeMillis(),
) {
    /**
     * Turns a stored string back into a Uri; null stays null.
     */
    object Converter {
        @JvmStatic
        fun fromString(value: String?): Uri? {
            return value?.let { Uri.parse(it) }
        }
    }
}
