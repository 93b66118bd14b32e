/*
 * Supplies videos and playable links from three sources: search results from the NewPipe
 * extractor, files in the device's media store, and rows in the download database. Search is
 * paged. A first-page call resets the stored query and continuation page, and later calls read the
 * next page from that shared state, so the calls for one query must run in order. Link extraction
 * checks the download rows first, then local URLs, then the disk cache, and finally the network,
 * and it caches what the network returns. Failures are logged and emitted as DataState.Error with
 * a localized message instead of being thrown.
 */
package com.privenia.app.videodownloader.data.repository

import android.content.ContentUris
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.data.DataState
import com.privenia.app.videodownloader.data.cache.VideoCacheImpl
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.data.file.DeviceVideoDatabase
import com.privenia.app.videodownloader.data.file.DeviceVideoInfo
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.utils.StringUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.search.SearchInfo

/**
 * Maps a search result to a Video. The id is the URL's hashCode as text, so the same URL always
 * gets the same id. The duration is scaled by 1000, so 215 becomes 215000, which matches the
 * millisecond durations that getDeviceVideos reads from MediaStore.
 */
fun StreamInfoItem.toVideo(): Video {
    // Matching ignores case and also hits inside longer words, so "Band Official" becomes "Band".
    val artist =
        uploaderName
            .replace("official", "", true)
            .replace("oficial", "", true)
            .trim()

    // Replacements run top to bottom, with longer phrases first. "Song (Official Music Video)"
    // loses "official music video" and then "()", which leaves "Song". Every hyphen is dropped, so
    // "Jay-Z" becomes "JayZ".
    val title =
        name
            .replace("official music video", "", true)
            .replace("official video", "", true)
            .replace("video official", "", true)
            .replace("official mv", "", true)
            .replace("oficial music video", "", true)
            .replace("oficial video", "", true)
            .replace("video oficial", "", true)
            .replace("oficial mv", "", true)
            .replace("original lyric video", "", true)
            .replace("official lyric video", "", true)
            .replace("official audio", "", true)
            .replace("oficial audio", "", true)
            .replace("music video", "", true)
            .replace("lyric video", "", true)
            .replace("lyrics video", "", true)
            .replace("lyrics", "", true)
            .replace("()", "")
            .replace("[]", "")
            .replace("-", "")
            .trim()

    return Video(url.hashCode().toString(), title, artist, uploaderUrl, thumbnailUrl, url, duration*1000)
}

class VideoRepositoryImpl(
    private val videoCache: VideoCacheImpl,
    private val stringUtils: StringUtils,
    private val videoAndDownloadDao: VideoAndDownloadDao,
    private val deviceVideoDatabase: DeviceVideoDatabase
) : VideoRepository {

    /**
     * The query from the latest first-page search. Next-page requests use this instead of their
     * own query argument.
     */
    private var currentQuery: String? = null
    /**
     * The continuation token from the last response. While it is null, every call runs a
     * first-page search with its own query, even when isFirstPage is false.
     */
    private var nextPage: Page? = null

    init {
        LogUtils.d("Create video repository")
    }

    override fun searchVideos(query: String, isFirstPage: Boolean): Flow<DataState<List<Video>>> =
        flow {
            // Clearing nextPage is what routes this call to the first-page branch below.
            if (isFirstPage) {
                currentQuery = query
                nextPage = null
            }

            if (nextPage != null) {
                // get next page
                if (!Page.isValid(nextPage)) {
                    //No more pages left
                    emit(DataState.Success(emptyList()))
                    return@flow
                }

                try {
                    val service = NewPipe.getService()
                    // A fresh extractor is built for currentQuery with no content filters and
                    // asked only for the stored page, so this call's query argument plays no part.
                    val searchUrl = NewPipe.getService().searchQHFactory.getUrl(
                        currentQuery,
                        emptyList()
                    )
                    val response = service
                        .getSearchExtractor(
                            SearchQueryHandler(
                                ListLinkHandler(
                                    searchUrl, searchUrl, currentQuery, "", emptyList()
                                )
                            )
                        )
                        .getPage(nextPage)

                    val itemsPage = response.itemsList
                    // This is stored before the empty check, so an empty page still advances the
                    // token. If the token here is null, the next call starts over with a
                    // first-page search.
                    this@VideoRepositoryImpl.nextPage = response.nextPage

                    // An empty page gives the same empty success as running out of pages.
                    if (itemsPage.isNullOrEmpty()) {
                        emit(DataState.Success(emptyList()))
                        return@flow
                    }

                    // Only stream items are kept, so channels and playlists drop out, and live
                    // streams are removed. A page of 20 items with 3 channels and 2 live streams
                    // yields 15 videos.
                    val videos = itemsPage
                        .filterIsInstance<StreamInfoItem>()
                        .filter {
                            it.streamType != StreamType.LIVE_STREAM
                                    && it.streamType != StreamType.AUDIO_LIVE_STREAM
                        }
                        .map {
                            it.toVideo()
                        }

                    emit(DataState.Success(videos))
                } catch (exception: Exception) {
                    // If getPage throws, nextPage keeps its old value, so a retry asks for the
                    // same page again.
                    LogUtils.e(exception)
                    emit(DataState.Error(stringUtils.getString(R.string.load_failed)))
                }
            } else {
                // get first page
                try {
                    val service = NewPipe.getService()
                    // The "videos" filter goes to both the URL factory and the link handler.
                    val contentFilters = listOf("videos")
                    val searchUrl = NewPipe.getService().searchQHFactory.getUrl(
                        query,
                        contentFilters
                    )
                    // SearchInfo.getInfo fetches and parses the first page in one call, and its
                    // nextPage seeds the paging state for later calls.
                    val response = SearchInfo.getInfo(
                        service,
                        SearchQueryHandler(
                            ListLinkHandler(
                                searchUrl, searchUrl, query, "", contentFilters
                            )
                        )
                    )
                    val itemsPage = response.relatedItems
                    nextPage = response.nextPage

                    if (itemsPage.isNullOrEmpty()) {
                        emit(DataState.Success(emptyList()))
                        return@flow
                    }

                    val videos = itemsPage
                        .filterIsInstance<StreamInfoItem>()
                        .filter {
                            it.streamType !=
                                    StreamType.LIVE_STREAM
                                    && it.streamType != StreamType.AUDIO_LIVE_STREAM
                        }
                        .map {
                            it.toVideo()
                        }

                    emit(DataState.Success(videos))
                } catch (exception: Exception) {
                    LogUtils.e(exception)
                    // First-page failures use the error_search text, not the load_failed text, and
                    // leave nextPage null, so the next call retries the first page.
                    emit(DataState.Error(stringUtils.getString(R.string.error_search)))
                }
            }
        }

    /**
     * With isDownload true, the request is refused while any download of this video has status 0
     * or 1. With it false, a finished download at the requested quality answers with its saved
     * file. URLs not starting with "http" are returned unchanged. Otherwise the Link comes from
     * the cache or from fresh extraction, and it pairs one audio URL with one video-only URL per
     * resolution, leaving null where a resolution has no stream.
     */
    override fun extractLink(video: Video, isDownload: Boolean, videoQuality: String):
            Flow<DataState<Link>> = flow {
        // MP4 is tried first at each resolution, and any format with that resolution is the
        // fallback.
        val preferredFormat = MediaFormat.MPEG_4
        try {
            // This check runs before the cache, so a cached link cannot start a second download of
            // the same video, whatever quality is requested.
            if (isDownload
                && videoAndDownloadDao.getProcessingById(video.id) != null
            ) {
                emit(DataState.Error(stringUtils.getString(R.string.error_download_processing)))
                return@flow
            }

            // This applies to playback only. A download request skips it and goes on to the local,
            // cache or network path.
            if (!isDownload) {
                val download = videoAndDownloadDao.getDownloadByIdAndQuality(
                    video.id,
                    videoQuality
                )
                // A download in status 3 already has a saved file to play
                if (download != null && download.status == 3) {
                    // The Link is built from the video id and the saved file URI text alone.
                    emit(
                        DataState.Success(
                            Link(
                                video.id,
                                download.file_uri?.toString() ?: ""
                            )
                        )
                    )
                    return@flow
                }
            }

            //Local video
            if (!video.url.startsWith("http")) {
                // Videos from getDeviceVideos carry a content URI as their url, so they end here
                // and skip extraction.
                emit(
                    DataState.Success(
                        Link(
                            video.id,
                            video.url
                        )
                    )
                )
                return@flow
            }

            //First try to get link from cache
            videoCache.getLink(video.id)
                ?.let {
                    // return@flow inside let leaves the whole flow builder, so nothing is fetched
                    // from the network.
                    emit(DataState.Success(it))
                    return@flow
                }

            //Didn't have link in cache, make request and cache it
            val streamInfo = StreamInfo.getInfo(NewPipe.getService(), video.url)

            // Live streams are refused before any stream lists are read.
            if (streamInfo.streamType == StreamType.LIVE_STREAM ||
                streamInfo.streamType == StreamType.AUDIO_LIVE_STREAM
            ) {
                emit(DataState.Error(stringUtils.getString(R.string.error_get_link_live_stream)))
                return@flow
            }

            // Both an audio stream and a video-only stream are needed, because each Link keeps
            // them as separate URLs. Combined audio-and-video streams are not read here.
            if (streamInfo.audioStreams.size <= 0 || streamInfo.videoOnlyStreams.size <= 0) {
                emit(DataState.Error(stringUtils.getString(R.string.error_get_link_common)))
                return@flow
            }

            // M4A audio is preferred, and otherwise the first audio stream of any format is used.
            val mediaAudio = streamInfo.audioStreams.firstOrNull {
                it.format == MediaFormat.M4A
            }?.content ?: streamInfo.audioStreams.firstOrNull()?.content

            // A 144p stream is required. Without one in any format the whole extraction fails,
            // even if higher resolutions exist.
            val media144p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "144p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "144p"
            }?.content
            // Null and empty content are both treated as missing.
            if (mediaAudio.isNullOrEmpty() || media144p.isNullOrEmpty()) {
                emit(DataState.Error(stringUtils.getString(R.string.error_get_link_common)))
                return@flow
            }

            // Higher resolutions are optional and stay null when absent.
            val media240p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "240p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "240p"
            }?.content

            val media360p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "360p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "360p"
            }?.content

            val media480p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "480p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "480p"
            }?.content

            // Labels are compared exactly, so a stream labelled "720p60" never matches "720p".
            val media720p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "720p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "720p"
            }?.content

            val media1080p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "1080p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "1080p"
            }?.content

            val media1440p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "1440p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "1440p"
            }?.content

            val media2160p = streamInfo.videoOnlyStreams.firstOrNull {
                it.format == preferredFormat
                        && it.resolution == "2160p"
            }?.content ?: streamInfo.videoOnlyStreams.firstOrNull {
                it.resolution == "2160p"
            }?.content

            // Every resolution field is passed, the null ones included.
            val link = Link(
                id = video.id,
                audio = mediaAudio,
                link_144p = media144p,
                link_240p = media240p,
                link_360p = media360p,
                link_480p = media480p,
                link_720p = media720p,
                link_1080p = media1080p,
                link_1440p = media1440p,
                link_2160p = media2160p
            )
            //Update link cache
            videoCache.saveLink(link, video.id)

            // This is emitted only after the cache write, so anything the write throws is caught
            // below and reaches the caller as an error instead of the link.
            emit(DataState.Success(link))
        } catch (exception: Exception) {
            LogUtils.e(exception)
            // Every exception in the flow, whether from the DAO, the extractor or the network,
            // becomes the common link error.
            emit(DataState.Error(stringUtils.getString(R.string.error_get_link_common)))
        }
    }

    /**
     * Reads videos from the media store that have a positive size and are in the album named
     * "VideoDownloader", newest first. Each row becomes a Video whose id is the media row id and
     * whose url is that row's content URI.
     */
    override fun getDeviceVideos(): ArrayList<Video> {
        val videos = ArrayList<Video>()
        try {
            // query can return null, in which case the list stays empty. use closes the cursor
            // even when a row throws.
            deviceVideoDatabase.context.contentResolver.query(
                DeviceVideoInfo.Video.CONTENT_URI,
                DeviceVideoInfo.Video.PROJECTION,
                "_size > ? AND album = ?",
                arrayOf("0", "VideoDownloader"),
                "date_added DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // The row's _ID is appended to the content URI, so id 42 gives a URI ending in
                    // "/42".
                    val uri = ContentUris.withAppendedId(
                        DeviceVideoInfo.Video.CONTENT_URI,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    )
                        .toString()
                    // SIZE is read as text and parsed, and a value that is not a number throws and
                    // ends the scan. For example, 5242880 becomes "5.00 MB".
                    val size = DeviceVideoDatabase.formatBytes(
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)).toLong()
                    )
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)).toString()
                    val title: String =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    // Arguments follow the same order as in toVideo: the formatted size goes
                    // fourth, and the URI goes both fifth and sixth, so url points at the local
                    // file.
                    videos.add(Video(id, title, "VideoDownloader", size, uri, uri, duration))
                }
            }
        } catch (exception: Exception) {
            // A failed query or unreadable row ends the scan; the videos read so far are returned
        }
        // The list is empty when no row matches or the query fails at once.
        return videos
    }
}
