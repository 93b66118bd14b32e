package com.privenia.app.videodownloader.data.file

import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.net.Uri
import android.os.Build

import com.blankj.utilcode.util.LogUtils

class FileManager(val contentResolver: ContentResolver) {
    fun delete(uri: Uri) {
        // Failures are logged, and the deleted row count is ignored. From Android 10 a file that
        // another app owns throws RecoverableSecurityException, which goes on to the caller so
        // that it can ask the user for access.
        try {
            contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            LogUtils.e(e)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) throw e
        }
    }
}
