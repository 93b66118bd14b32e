package com.privenia.app.videodownloader.utils

import android.media.MediaScannerConnection
import android.net.Uri

class SdkUtilsScanListener : MediaScannerConnection.OnScanCompletedListener {
    /**
     * Both arguments may be null; they are ignored.
     */
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Nothing to do once the scan has finished
    }
}
