/*
 * This view model feeds a downloads screen and copies data from other installed apps. When it is
 * created it starts collecting the stored downloads. On each emission it posts EmptyState or
 * ContentState to uiState, and posts the list mixed with ad items as a one-time Event on
 * downloads. Deletes go straight to the repository. restoreOldContent reads videos and downloads
 * from the content providers of the packages listed in restorePackages and inserts them through
 * the DAO. Each package is recorded in the disk cache once its restore finishes, and recorded
 * packages are skipped on later calls.
 */
package com.privenia.app.videodownloader.ui.download

import android.app.Application
import android.database.Cursor
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.data.usecases.DeleteDownloadUseCase
import com.privenia.app.videodownloader.data.usecases.GetDownloadsUseCase
import com.privenia.app.videodownloader.extensions.CrashlyticsExt
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.Event
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.getVideosWithAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadViewModel(
    application: Application,
    private val getDownloadsUseCase: GetDownloadsUseCase,
    private val deleteDownloadUseCase: DeleteDownloadUseCase,
    private val videoAndDownloadDao: VideoAndDownloadDao,
    private val appLovinAdManager: AppLovinAdManager
) : AndroidViewModel(application) {
    /**
     * Values arrive from the IO collector below, so they are set with postValue rather than
     * setValue.
     */
    private val _uiState = MutableLiveData<DownloadUiState>()
    val uiState: LiveData<DownloadUiState> = _uiState

    // Collects the stored downloads as soon as the view model is created.
    private val _downloads = MutableLiveData<Event<List<ItemWithAds>>>().apply {
        // This runs during property initialization. _uiState is declared above, so it is already
        // set when the collector starts. The collector lives as long as viewModelScope, so every
        // emission posts both the state and the list again.
        viewModelScope.launch(Dispatchers.IO) {
            getDownloadsUseCase.downloadRepository.getDownloads().collect {
                // An empty list posts only EmptyState, and downloads keeps whatever Event it held
                // last.
                if (it.isEmpty()) {
                    _uiState.postValue(EmptyState)
                } else {
                    it.getVideosWithAds(
                        1,
                        appLovinAdManager,
                        false
                    ).run {
                        // ContentState is posted before the list itself.
                        _uiState.postValue(ContentState)
                        postValue(Event(this))
                    }
                }
            }
        }
    }
    val downloads: LiveData<Event<List<ItemWithAds>>> = _downloads

    fun deleteDownload(download: Download) {
        // This runs on viewModelScope's default dispatcher. The screen changes only if the
        // repository's flow emits again to the collector above.
        viewModelScope.launch {
            deleteDownloadUseCase.downloadRepository.delete(download)
        }
    }

    //Restore old content.
    private val restorePackages = arrayListOf(
        "com.androidtools.app.videodownloader",
        "com.mobiletoolsjsc.app.videodownloader"
    )

    // Copies videos and downloads from an installed older app's content provider.
    private suspend fun restore(packageName: String) {
        // If the package is missing, the method returns before the cache flag is written, so the
        // package is checked again on the next call.
        if (!AppUtils.isAppInstalled(packageName)) return
        LogUtils.d("Restore installed package: $packageName")
        // The authority is the package name plus ".provider", and both tables are read from it.
        val authority = "$packageName.provider"
        var uri = Uri.parse("content://$authority/videos")
        LogUtils.d("Restore videos uri: $uri")
        // The query runs on the caller's dispatcher. Only the DAO inserts below switch to IO.
        var cursor: Cursor? =
            getApplication<Application>().contentResolver.query(uri, null, null, null, null, null)
        LogUtils.d("Restore videos count: ${cursor?.count}")
        // use closes the cursor when done. A null cursor skips the copy.
        cursor?.use { videos ->
            if (videos.moveToFirst()) {
                val list = arrayListOf<Video>()
                do {
                    list.add(getOldAppVideoConvert(videos))
                } while (videos.moveToNext())
                if (list.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        videoAndDownloadDao.insertVideos(list)
                    }
                }
            }
        }

        uri = Uri.parse("content://$authority/video_downloads")
        cursor = getApplication<Application>().contentResolver.query(uri, null, null, null, null, null)
        LogUtils.d("Restore downloads count: ${cursor?.count}")
        cursor?.use { downloads ->
            if (downloads.moveToFirst()) {
                val list = arrayListOf<Download>()
                do {
                    list.add(getOldAppDownloadConvert(downloads))
                } while (downloads.moveToNext())
                if (list.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        videoAndDownloadDao.insertDownloads(list)
                    }
                }
            }
        }
        // The flag is written only after both copies finish. An exception thrown earlier skips it,
        // so that package is tried again later.
        CacheDiskStaticUtils.put(packageName, true)
    }

    fun restoreOldContent() {
        viewModelScope.launch {
            restorePackages
                .filter { it.isNotEmpty() }
                .filter {
                    // A package with no cache entry reads as false, so it counts as not yet
                    // restored.
                    CacheDiskStaticUtils.getSerializable(it, false) == false
                }.forEach {
                    // Each package has its own try, so one failure is logged and the remaining
                    // packages are still processed.
                    try {
                        restore(it)
                    } catch (e: Exception) {
                        CrashlyticsExt.log(e)
                    }
                }
        }
    }

    /**
     * NULL values fall back to "" or 0. video_id becomes the Download id and resolution becomes
     * quality.
     */
    private fun getOldAppDownloadConvert(cursor: Cursor): Download {
        val videoId = cursor.stringOrNull("video_id") ?: ""
        val resolution = cursor.stringOrNull("resolution") ?: ""
        val status = cursor.intOrNull("status") ?: 0
        val max = cursor.longOrNull("max") ?: 0L
        val progress = cursor.longOrNull("progress") ?: 0L
        // A NULL file_uri stays null, and any other value is parsed with toUri.
        val fileUri = if (cursor.stringOrNull("file_uri") != null) {
            cursor.stringOrNull("file_uri")?.toUri()
        } else {
            null
        }
        val createdAt = cursor.longOrNull("created_at") ?: 0L
        val updatedAt = cursor.longOrNull("updated_at") ?: 0L
        return Download(
            id = videoId,
            quality = resolution,
            status = status,
            max = max,
            progress = progress,
            file_uri = fileUri,
            created_at = createdAt,
            updated_at = updatedAt
        )
    }

    private fun getOldAppVideoConvert(cursor: Cursor): Video {
        val videoId = cursor.stringOrNull("video_id") ?: ""
        val url = cursor.stringOrNull("url") ?: ""
        val title = cursor.stringOrNull("title") ?: ""
        val artist = cursor.stringOrNull("artist") ?: ""
        val artistUrl = cursor.stringOrNull("artist_url") ?: ""
        val thumb = cursor.stringOrNull("thumb") ?: ""
        val duration = cursor.longOrNull("duration") ?: 0L
        // The arguments are positional, so url goes after thumb here. Changing the order would put
        // values in the wrong fields.
        return Video(videoId, title, artist, artistUrl, thumb, url, duration)
    }
}

private fun Cursor.stringOrNull(columnName: String): String? {
    // getColumnIndex returns -1 when the provider has no column with this name.
    val index = getColumnIndex(columnName)
    return if (isNull(index)) null else getString(index)
}

private fun Cursor.intOrNull(columnName: String): Int? {
    val index = getColumnIndex(columnName)
    return if (isNull(index)) null else getInt(index)
}

private fun Cursor.longOrNull(columnName: String): Long? {
    val index = getColumnIndex(columnName)
    return if (isNull(index)) null else getLong(index)
}
