/*
 * Constants for reading the device's video store: the content URI to query and the columns to
 * fetch.
 */
package com.privenia.app.videodownloader.data.file

import android.net.Uri
import android.provider.MediaStore

import com.privenia.app.videodownloader.utils.SdkUtils

object DeviceVideoInfo {
    object Video {
        /**
         * Set once, on first use of Video.
         */
        val CONTENT_URI: Uri = SdkUtils.getDeviceVideoContentUri()
        /**
         * A cursor from a query with this projection holds only these columns, so
         * getColumnIndexOrThrow fails for any other.
         */
        val PROJECTION = arrayOf(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.ARTIST,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.SIZE
        )
    }
}
