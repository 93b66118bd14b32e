/*
 * Selects the storage permission to request: read access on API 29 and above, write access below
 * that.
 */
package com.privenia.app.videodownloader.extensions

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build

@JvmField
val storagePermission = if (Build.VERSION.SDK_INT >=
    Build.VERSION_CODES.Q) READ_EXTERNAL_STORAGE else WRITE_EXTERNAL_STORAGE
