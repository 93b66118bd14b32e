/*
 * Returns the MediaStore video collection URI for external storage, chosen by API level.
 */
package com.privenia.app.videodownloader.utils

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object SdkUtils {
    fun getDeviceVideoContentUri(): Uri {
        // VOLUME_EXTERNAL_PRIMARY exists only from API 29, hence the check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }
}
