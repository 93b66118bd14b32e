package com.privenia.app.videodownloader.data.file

import android.content.ContentResolver
import android.net.Uri

import com.blankj.utilcode.util.LogUtils

class FileManager(val contentResolver: ContentResolver) {
    fun delete(uri: Uri) {
        // Failures are only logged, and the deleted row count is ignored.
        try {
            contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
