/*
 * Runs video downloads as an Android service that is driven by start intents. A "download" intent
 * stores the video and a Download row, then reuses or creates a MediaStore file uri and registers
 * a DownloadTask under the video id joined with the quality. A "cancel" intent cancels and removes
 * that task and marks it failed. downloadError deletes the target file and writes the failed
 * status on IO. A task removes itself from disposables when it succeeds, and onDestroy cancels
 * whatever is still in the map.
 */
package com.privenia.app.videodownloader.downloader

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.sqlite.SQLiteFullException
import android.net.Uri
import android.os.Build
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.data.file.FileManager
import com.privenia.app.videodownloader.extensions.CrashlyticsExt
import com.privenia.app.videodownloader.extensions.updateContentValuesOrError
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.VideoAndLink
import com.privenia.app.videodownloader.utils.SdkUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {

    /**
     * Keyed by video id joined with quality, so each quality of a video holds one task; starting
     * the same key again replaces the entry. Download coroutines add to it on IO threads while the
     * main thread cancels and iterates, so it is a concurrent map.
     */
    val disposables = ConcurrentHashMap<String, DownloadTask>()

    @Inject lateinit var videoAndDownloadDao : VideoAndDownloadDao
    @Inject lateinit var fileManager : FileManager
    /**
     * SupervisorJob keeps one failing launch (DAO, resolver or downloadError work) from cancelling
     * the others, and the IO dispatcher keeps that work off the main thread.
     */
    val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    lateinit var notificationManager : NotificationManager

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.d("onBind")
        return null
    }

    override fun onCreate() {
        super. onCreate()

        // Must be set before any "download" intent is handled, because every DownloadTask receives
        // this manager and posts to the "DownloadService" channel.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; on older versions the channel id passed to
        // the builders is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val  channel = NotificationChannel(
                "DownloadService",
                "Download Manger",
                NotificationManager.IMPORTANCE_LOW,
            )
            // Without a sound, the roughly once-a-second progress updates from tasks stay silent.
            channel.setSound(null, null)
            channel.description = "Get update about download progress"
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        super. onDestroy()

        // Each task left in the map is still running, so it is cancelled and then marked failed
        // with its file deleted, leaving no half-written file shown as downloaded. A
        // ConcurrentModificationException is logged and the loop goes on to the next entry.
        val iterator = disposables.iterator()
        while (iterator.hasNext()) {
            try {
                val entry = iterator.next()
                val downloadTask = entry.value
                downloadTask.cancel()
                downloadError(
                    downloadTask.videoAndVideoLink.video.id,
                    downloadTask.quality,
                    downloadTask.fileUri,
                    null,
                )
            } catch (e: ConcurrentModificationException) {
                CrashlyticsExt.log(e)
            }
        }
    }

    /**
     * START_STICKY lets the system recreate the service after killing it; such a restart delivers
     * a null intent, which intent?.let skips.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("onStartCommand")
        intent?.let {
            // Any other "type" value, or none, does nothing.
            when (it.getStringExtra("type")) {

                "download" -> {


                    // These extras must be present; a missing one throws through the cast or the
                    // !! instead of starting a download.
                    val video = it.getSerializableExtra("video") as Video
                    val link = it.getSerializableExtra("link") as Link
                    val quality= it.getStringExtra("quality")!!

                    serviceScope.launch {

                        // The row starts with status 0 and stays there until the task reports
                        // progress (1), success (3) or failure (4).
                        videoAndDownloadDao.add(video)
                        videoAndDownloadDao.add(Download(video.id, quality, 0))

                        // A uri stored by an earlier attempt for the same video and quality is
                        // reused, so a retry writes into the same MediaStore entry and does not
                        // create a new one.
                        var uri : Uri? = videoAndDownloadDao.getFileUri(video.id, quality)

                        if (uri == null) {

                            try {
                                val contentUri = SdkUtils.getDeviceVideoContentUri()

                                val values = ContentValues()

                                // Fills the values from the video; returns 0 or less on success,
                                // otherwise the string resource id of an error message
                                val errorMessageId = video.updateContentValuesOrError(values)

                                if (errorMessageId <= 0) {
                                    uri = fileManager.contentResolver.insert(contentUri, values)
                                } else { //error
                                    // When the id does not resolve to a string, the toast shows
                                    // the number itself.
                                    val error = try {
                                        Utils.getApp().getString(errorMessageId)
                                    } catch (e: Resources.NotFoundException) {
                                        e.printStackTrace()
                                        "" + errorMessageId
                                    }
                                    ToastUtils.showShort(error)

                                }
                            } catch(e: Exception) {
                                // Any failure here leaves uri null, which leads to the failure
                                // branch below.
                                LogUtils.e(e)
                            }
                        }

                        LogUtils.d("File uri: " + uri)

                        if (uri != null) {
                            // The uri is saved with the current time, so the next attempt for this
                            // key finds it at the getFileUri step above.
                            videoAndDownloadDao.updateUri(video.id, quality, uri, System.currentTimeMillis())

                            // Constructing the task starts its download in the initializer; the
                            // map keeps it only so that cancel and onDestroy can reach it.
                            disposables[video.id + quality] = DownloadTask(
                                this@DownloadService,
                                notificationManager,
                                fileManager,
                                videoAndDownloadDao,
                                VideoAndLink(video, link, false),
                                quality,
                                uri,
                            )
                        } else {
                            // With no file to write into, the row goes straight to status 4.
                            downloadError(
                                id = video.id,
                                quality,
                                uri = null,
                                Exception("Create download file uri failed"),
                            )
                        }
                    }
                }

                "cancel" -> {
                    val video = it.getSerializableExtra("video") as Video
                    val quality= it.getStringExtra("quality")!!

                    val fileUri = it.getStringExtra("file_uri") ?: ""

                    // Cancelling first stops the stream and copy work before the entry is dropped,
                    // so the task cannot still finish and report success.
                    disposables[video.id + quality]?.cancel()
                    disposables.remove(video.id + quality)

                    // Marks the row failed and deletes whatever was written to the target file.
                    downloadError(
                        video.id,
                        quality,
                        uri = Uri.parse(fileUri),
                        null,
                    )
                }
                else -> return@let
            }
        }
        return START_STICKY
    }

    /**
     * Failure means status 4 with both sizes set to 0; the file is deleted on the caller's
     * thread, the row is updated on IO.
     */
    fun downloadError(id: String, quality : String, uri : Uri?, exception: Exception?) {
        // Cancellations pass a null exception, so they are logged without a stack trace.
        LogUtils.e("Download error", exception)

        uri?.let {
            // The service has no screen to ask for access to a file that another app owns, so
            // that file is left.
            try {
                fileManager.delete(it)
            } catch (e: SecurityException) {
                CrashlyticsExt.log(e)
            }
        }

        // Only the row update is moved to IO, so this is callable from the main thread as well as
        // from Rx and coroutine threads.
        serviceScope.launch(Dispatchers.IO) {
            try {
                videoAndDownloadDao.updateById(
                    id,
                    quality,
                    total = 0L,
                    downloaded = 0L,
                    status = 4,
                )
            } catch (e: SQLiteFullException) {
                CrashlyticsExt.log(e)
            }
        }
    }
}
