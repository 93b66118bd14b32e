package com.privenia.app.videodownloader.extensions

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.model.Video
import java.io.File

/**
 * Returns -1 on success, otherwise the string resource id of the error. The name is "<title> -
 * <artist>".
 */
fun Video.updateContentValuesOrError(contentValues: ContentValues): Int {
    // File name
    val videoFileNameWithoutExtension = "${title.removeSpecialChars()} - ${artist.removeSpecialChars()}"
    contentValues.put(MediaStore.Video.Media.TITLE, videoFileNameWithoutExtension)
    contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoFileNameWithoutExtension)
    contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    // Specific implementation based on Android version
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android 10+ => the file is stored in Movies/VideoDownloader
        contentValues.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            Environment.DIRECTORY_MOVIES + "/VideoDownloader"
        )
    } else {
        // Android 9 and lower => the file is stored in the VideoDownloader folder of the Movies directory of the device
        // Check if we need to create a folder
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "/VideoDownloader")
        // mkdir creates only the last level, so it fails when the Movies directory itself is
        // missing.
        if (!folder.exists()) {
            val isCreate = folder.mkdir()
            if (!isCreate) {
                return R.string.error_create_download_folder_failed
            }
        }
        // Try to create the file (it may fail if the filename already exists)
        val videoFile = File(folder, "$videoFileNameWithoutExtension.mp4")
        // Leaves an empty file on disk, and DATA points at it. IOException is not caught here.
        val isCreated = videoFile.createNewFile()
        // filename is free
        if (!isCreated) {
            // Filename already exists, try to find one without conflict
            if (!videoFile.exists()) {
                return R.string.error_create_download_file_failed
            }
            else {
                // Tries "name (2).mp4", then "name (3).mp4", and so on. It stops only on a
                // successful creation or a real failure.
                var fileNumber = 2
                while (true) {
                    // Add a number at the end of the filename
                    val filenameWithNumber = "$videoFileNameWithoutExtension ($fileNumber)"
                    val numberedVideoFile = File(folder, "$filenameWithNumber.mp4")
                    if (numberedVideoFile.createNewFile()) {
                        contentValues.put(
                            MediaStore.Video.Media.DATA,
                            numberedVideoFile.absolutePath
                        )
                        return -1
                    }
                    if (!numberedVideoFile.exists()) {
                        return R.string.error_create_download_file_failed
                    }
                    fileNumber++
                }
            }
        }
        contentValues.put(MediaStore.Video.Media.DATA, videoFile.absolutePath)
    }
    return -1
}
