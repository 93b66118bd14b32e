/*
 * Runs one download of a video at one quality with rxdownload4 tasks. When the link has no
 * separate audio it fetches the video stream alone; otherwise it fetches video and audio together
 * and merges them with FFmpeg. It then copies the result into the MediaStore uri that the service
 * created. Progress goes to the DAO as status 1 and to a notification at most about once a second,
 * success writes status 3 and removes the task from the service's map, and failure writes status 4
 * through the service's downloadError. All notifications of a task share one id built from the
 * video id and quality, so each new state replaces the last one.
 */
package com.privenia.app.videodownloader.downloader

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.data.file.FileManager
import com.privenia.app.videodownloader.extensions.CrashlyticsExt
import com.privenia.app.videodownloader.extensions.removeSpecialChars
import com.privenia.app.videodownloader.model.VideoAndLink
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import okio.source
import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

/**
 * Built from hashes of the cleaned title and the audio url, so the same video and link always map
 * to the same name, and clear deletes exactly the file that the download wrote.
 */
fun VideoAndLink.audioUniqueName(): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link.audio.hashCode()}"
}

// Deletes the downloaded audio and video parts of this link
fun VideoAndLink.clear(quality: String) {
    val audioName = audioUniqueName()
    // The name serves as both task name and save name, matching how the files were downloaded.
    Task(link.audio, audioName, audioName).delete()
    val videoName = videoUniqueName(quality)
    Task(link.getUrlFromQuality(quality), videoName, videoName).delete()
}

/**
 * Nothing is fetched until the returned Flowable is subscribed to.
 */
fun VideoAndLink.videoDownload(quality: String): Flowable<Progress> {
    val name = videoUniqueName(quality)
    return Task(link.getUrlFromQuality(quality), name, name).download(request = MyRequestImpl)
}

/**
 * The url differs per quality, so each quality of a video gets its own file name.
 */
fun VideoAndLink.videoUniqueName(quality: String): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link.getUrlFromQuality(quality).hashCode()}"
}

/**
 * Receives the service so it can reach downloadError, disposables and filesDir; fileUri must be a
 * content uri that can be opened in "rw" mode.
 */
class DownloadTask(
    private val downloadService: DownloadService, private val notificationManager: NotificationManager,
    private val fileManager: FileManager,
    private val videoDownloadDao: VideoAndDownloadDao,
    val videoAndVideoLink: VideoAndLink,
    val quality: String,
    val fileUri: Uri
) {

    /**
     * CoroutineScope adds a Job by itself, so cancel() can stop a copy or merge that is still
     * running.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    private var disposable: Disposable? = null
    /**
     * Starting at 0 makes the first progress event always pass the one-second check.
     */
    private var lastUpdateTime: Long = 0

    init {

        // An empty audio url means the video url alone carries the full stream, so no merge is
        // needed.
        if (videoAndVideoLink.link.audio.isEmpty()) {
            disposable = videoAndVideoLink.videoDownload(quality)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy(onError = {
                    videoAndVideoLink.clear(quality)
                    notifyDownloadError()
                    videoDownloadDao.updateById(videoAndVideoLink.video.id, quality, 0, 0, 4)
                    downloadService.downloadError(videoAndVideoLink.video.id, quality, fileUri, Exception(videoAndVideoLink.video.id, it))
                    CrashlyticsExt.log(it)
                }, onComplete = {
                    LogUtils.d("Completed")
                    val file = videoAndVideoLink.link.getUrlFromQuality(quality).file()
                    if (file.exists()) {
                        // The copy runs in this task's scope so that cancel() can interrupt it.
                        coroutineScope.launch {
                            // Opened in "rw" mode so the downloaded bytes are written straight
                            // into the MediaStore entry.
                            fileManager.contentResolver.openFileDescriptor(fileUri, "rw", null)?.use {
                                // okio writeAll streams the whole downloaded file into the
                                // descriptor through a buffer.
                                FileOutputStream(it.fileDescriptor).use { output ->
                                    file.source().use { input ->
                                        output.sink().buffer().use { sink ->
                                            sink.writeAll(input)
                                        }
                                    }
                                }

                                // The rxdownload4 copies are deleted only after the bytes reach
                                // the target uri.
                                videoAndVideoLink.clear(quality)
                                // Runs only when the content uri resolves to a real file path.
                                UriUtils.uri2File(fileUri)?.absolutePath?.let {
                                    // Older Android versions need an explicit media scan to show the file
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        MediaScannerConnection.scanFile(downloadService, arrayOf(it), arrayOf("audio/mp3")) { _, _ -> }
                                    }
                                }

                                val notification =
                                    NotificationCompat.Builder(downloadService, "DownloadService").apply {
                                        setContentTitle(videoAndVideoLink.video.title)
                                        setContentText("Download success - $quality")
                                        setSmallIcon(R.drawable.ic_download_done)
                                        setOnlyAlertOnce(true)
                                        setAutoCancel(true)
                                        setWhen(System.currentTimeMillis())
                                        // Zero progress values remove the progress bar from the
                                        // replaced notification.
                                        setProgress(0, 0, false)
                                        setContentIntent(getNotifyIntent())
                                    }.build()
                                notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)
                                // Status 3 marks success; sizes are reset to 0 here as well.
                                videoDownloadDao.updateById(videoAndVideoLink.video.id, quality, 0, 0, 3)
                                // Removing itself stops onDestroy from later cancelling this
                                // finished download and marking it failed.
                                downloadService.disposables.remove(videoAndVideoLink.video.id + quality)
                            }
                        }
                    } else {
                        // A completed stream with no file on disk counts as failure, but the
                        // target uri is not deleted on this path.
                        videoDownloadDao.updateById(
                            videoAndVideoLink.video.id,
                            quality,
                            0,
                            0,
                            4
                        )
                    }
                }, onNext = {
                    val t = System.currentTimeMillis()
                    if (t - lastUpdateTime > 1000) {
                        // The total and downloaded sizes with status 1 give observers of the row a
                        // progress figure.
                        videoDownloadDao.updateById(
                            videoAndVideoLink.video.id,
                            quality,
                            it.totalSize,
                            it.downloadSize,
                            1
                        )
                        val notification =
                            NotificationCompat.Builder(downloadService, "DownloadService").apply {
                                setContentTitle(videoAndVideoLink.video.title)
                                setContentText("Download in progress - $quality")
                                setSmallIcon(R.drawable.ic_download)
                                setOnlyAlertOnce(true)
                                setWhen(System.currentTimeMillis())
                                // The sizes are converted to Int for the bar. The bar is
                                // indeterminate while a total is known but nothing has arrived:
                                // total 5000000 with 0 downloaded shows an indeterminate bar, and
                                // 2500000 downloaded later shows it half full.
                                setProgress(it.totalSize.toInt(), it.downloadSize.toInt(), it.totalSize > 0 && it.downloadSize == 0L)
                                setContentIntent(getNotifyIntent())
                            }.build()
                        notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)
                        // Example: an update at t=1000 blocks the next one until t is past 2000,
                        // which caps DAO writes and notifications at about one per second.
                        lastUpdateTime = t
                    }
                })
        } else {
            // The audio file name comes from the same function that clear uses, so cleanup finds
            // it.
            val audioName = videoAndVideoLink.audioUniqueName()
            // combineLatest emits a pair only after both streams have emitted, completes once both
            // complete, and an error in either ends both.
            disposable = videoAndVideoLink.videoDownload(quality).subscribeOn(Schedulers.io())
                .combineLatest(
                    Task(videoAndVideoLink.link.audio, audioName, audioName)
                        .download(request = MyRequestImpl)
                        .subscribeOn(Schedulers.io())
                )
                .observeOn(Schedulers.io())
                .subscribeBy(onError = {
                    videoAndVideoLink.clear(quality)
                    notifyDownloadError()
                    videoDownloadDao.updateById(videoAndVideoLink.video.id, quality, 0, 0, 4)
                    downloadService.downloadError(videoAndVideoLink.video.id, quality, fileUri, Exception(videoAndVideoLink.video.id, it))
                    CrashlyticsExt.log(it)
                }, onComplete = {
                    LogUtils.d("Completed")
                    val inputAudio = videoAndVideoLink.link.audio.file()
                    val inputVideo = videoAndVideoLink.link.getUrlFromQuality(quality).file()
                    if (inputAudio.exists() && inputVideo.exists()) {
                        coroutineScope.launch {
                            // The merged file is temporary, in app-private storage, and named
                            // after the video id.
                            val outputFile = File(downloadService.filesDir.path, videoAndVideoLink.video.id + ".mp4")
                            try {
                                // Both streams are copied without re-encoding into one mp4
                                // container.
                                RxFFmpegCommandList().apply {
                                    append("-i")
                                    append(inputVideo.absolutePath)
                                    append("-i")
                                    append(inputAudio.absolutePath)
                                    append("-c:v")
                                    append("copy")
                                    append("-c:a")
                                    append("copy")
                                    append(outputFile.absolutePath)
                                }.build().run {
                                    RxFFmpegInvoke.getInstance().runCommand(this, null) //use rxffmpeg to merge video and audio
                                }

                                fileManager.contentResolver.openFileDescriptor(fileUri, "rw", null)?.use {
                                    FileOutputStream(it.fileDescriptor).use { output ->
                                        outputFile.source().use { input ->
                                            output.sink().buffer().use { sink ->
                                                sink.writeAll(input)
                                            }
                                        }
                                    }

                                    videoAndVideoLink.clear(quality)
                                    UriUtils.uri2File(fileUri)?.absolutePath?.let {
                                        // Older Android versions need an explicit media scan to show the file
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                            MediaScannerConnection.scanFile(downloadService, arrayOf(it), arrayOf("audio/mp3")) { _, _ -> }
                                        }
                                    }

                                    val notification =
                                        NotificationCompat.Builder(downloadService, "DownloadService").apply {
                                            setContentTitle(videoAndVideoLink.video.title)
                                            setContentText("Download success - $quality")
                                            setSmallIcon(R.drawable.ic_download_done)
                                            setOnlyAlertOnce(true)
                                            setAutoCancel(true)
                                            setWhen(System.currentTimeMillis())
                                            setProgress(0, 0, false)
                                            setContentIntent(getNotifyIntent())
                                        }.build()
                                    notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)
                                    videoDownloadDao.updateById(videoAndVideoLink.video.id, quality, 0, 0, 3)
                                    downloadService.disposables.remove(videoAndVideoLink.video.id + quality)
                                }
                            } catch (e: Exception) {
                                // Any failure in the merge or the copy marks the row failed and
                                // deletes the target file.
                                downloadService.downloadError(videoAndVideoLink.video.id, quality, fileUri, e)
                            } finally {
                                // The temporary merged file is removed whether the merge and copy
                                // succeed or fail.
                                outputFile.delete()
                            }
                        }
                    } else {
                        // Either part missing after completion counts as failure.
                        videoDownloadDao.updateById(
                            videoAndVideoLink.video.id,
                            quality,
                            0,
                            0,
                            4
                        )
                    }
                }, onNext = {
                    val total = it.first.totalSize + it.second.totalSize
                    val progress = it.first.downloadSize + it.second.downloadSize
                    val t = System.currentTimeMillis()
                    if (t - lastUpdateTime > 1000) {
                        // Both streams are summed: video at 8 of 10 MB and audio at 1 of 2 MB give
                        // a row and bar of 9 of 12 MB.
                        videoDownloadDao.updateById(
                            videoAndVideoLink.video.id,
                            quality,
                            total,
                            progress,
                            1
                        )
                        val notification =
                            NotificationCompat.Builder(downloadService, "DownloadService").apply {
                                setContentTitle(videoAndVideoLink.video.title)
                                setContentText("Download in progress - $quality")
                                setSmallIcon(R.drawable.ic_download)
                                setOnlyAlertOnce(true)
                                setWhen(System.currentTimeMillis())
                                setProgress(total.toInt(), progress.toInt(), total > 0 && progress == 0L)
                                setContentIntent(getNotifyIntent())
                            }.build()
                        notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)
                        lastUpdateTime = t
                    }
                })
        }

        // Posted as soon as both subscriptions are made, under the same id that the later
        // progress, success and error notifications replace.
        val notification = NotificationCompat.Builder(downloadService, "DownloadService").apply {
            setContentTitle(videoAndVideoLink.video.title)
            setContentText("Download added - $quality")
            setSmallIcon(android.R.drawable.stat_sys_download)
            setOnlyAlertOnce(true)
            setWhen(System.currentTimeMillis())
            setContentIntent(getNotifyIntent())
        }.build()
        notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)

    }

    /**
     * Disposing the stream stops the downloads, cancelling the scope stops any copy or merge, and
     * clear deletes the partial files. The DAO row is not changed here; the service's callers do
     * that through downloadError.
     */
    fun cancel() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        coroutineScope.cancel()
        videoAndVideoLink.clear(quality)
        notifyDownloadError()
    }

    /**
     * Each notification opens the app's launcher activity. With request code 0 every notification
     * shares one PendingIntent, and FLAG_IMMUTABLE is required when targeting Android 12 and
     * later.
     */
    private fun getNotifyIntent(): PendingIntent {
        val mainIntent = Intent(downloadService.applicationContext, MainActivity::class.java)
        mainIntent.action = Intent.ACTION_MAIN
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        return PendingIntent.getActivity(
            downloadService.applicationContext,
            0,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Shared by onError and cancel, and replaces whatever state the task's notification showed
     * before.
     */
    private fun notifyDownloadError() {
        val notification = NotificationCompat.Builder(
            downloadService,
            "DownloadService"
        ).apply {
            setContentTitle(videoAndVideoLink.video.title)
            setContentText("Download error - $quality")
            setSmallIcon(R.drawable.ic_download_error)
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            setWhen(System.currentTimeMillis())
            setProgress(0, 0, false)
            setContentIntent(getNotifyIntent())
        }.build()
        notificationManager.notify((videoAndVideoLink.video.id + "_" + quality).hashCode(), notification)
    }
}
