/*
 * Holds the Context used for media-store queries and a helper that turns byte counts into short
 * size text.
 */
package com.privenia.app.videodownloader.data.file

import android.content.Context

import java.util.Locale

class DeviceVideoDatabase(val context: Context) {
    companion object {
        @JvmStatic
        fun formatBytes(bytes: Long): String {
            val locale = Locale.getDefault()
            return if (bytes < 1024) {
                String.format(
                    locale, "%d B", bytes
                )
            } else if (bytes < 1048576) {
                String.format(
                    locale, "%.2f kB", bytes / 1024.0
                )
            } else if (bytes < 1073741824) {
                String.format(
                    locale, "%.2f MB", bytes / 1024.0 / 1024.0
                )
            } else {
                String.format(
                    locale, "%.2f GB", bytes / 1024.0 / 1024.0 / 1024.0
                )
            }
        }
    }
}
