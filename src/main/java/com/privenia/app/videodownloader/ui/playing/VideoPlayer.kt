/*
 * Wraps an ExoPlayer to play a Video, picking the media source from an optional Link and quality,
 * and republishes player events as LiveData. A listener registered at construction posts the
 * playing flag and the ready and error states. When an item auto-repeats, the listener stops
 * playback and posts the next queued video. changeQueue stores the queue and current video, and
 * getNextVideo reads both to find the following entry. play sets a source and starts playback, and
 * stop clears it, so play is needed again afterwards.
 */
package com.privenia.app.videodownloader.ui.playing

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.privenia.app.videodownloader.extensions.toMediaSource
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video

class VideoPlayer(val exoPlayer: ExoPlayer, val dataSourceFactory: DefaultDataSource.Factory) {
    /**
     * _nextVideo and _playerState have no read-only view and are observed through these mutable
     * fields.
     */
    val _quality = MutableLiveData<String>()
    val _video = MutableLiveData<Video>()
    val _queue = MutableLiveData<List<Video>>()
    val _nextVideo = MutableLiveData<Video?>()
    val _playerState = MutableLiveData<PlayingUiState>()
    val _isPlaying = MutableLiveData<Boolean>()
    val quality: LiveData<String> get() = _quality
    val video: LiveData<Video> get() = _video
    val queue: LiveData<List<Video>> get() = _queue
    val isPlaying: LiveData<Boolean> get() = _isPlaying

    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                super.onEvents(player, events)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // postValue hands the update to the main thread, so observers see it only after
                // this callback returns.
                _isPlaying.postValue(isPlaying)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only READY is published; idle, buffering and ended leave the last posted state
                // in place.
                if (playbackState == ExoPlayer.STATE_READY) {
                    _playerState.postValue(ReadyState)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                LogUtils.e(error)
                _playerState.postValue(ErrorState)
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
                super.onPlayerErrorChanged(error)
                // This logs both when an error appears and when it clears with null.
                LogUtils.e(error)
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // An automatic transition into the same item index means the item started over.
                // Playback is then stopped, and the next queued entry, if any, is posted for a
                // caller to play.
                if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    stop()
                    val nextVideo = getNextVideo()
                    if (nextVideo != null) {
                        _nextVideo.postValue(nextVideo)
                    }
                }
            }
        })
    }

    fun changeQueue(queue: List<Video>, video: Video?) {
        _queue.postValue(queue)
        // With a null video, only the queue changes and no next-video lookup runs.
        if (video != null) {
            _video.postValue(video)
            // Run on the main thread after the posts above, so it reads the new queue and video.
            Handler(Looper.getMainLooper()).post { getNextVideo() }
        }
    }
    /**
     * Finds the current video in the queue by id and returns the entry after it. Example: for
     * queue [a,b,c] with b current, index 1 < 2, so c is returned. With c current, index 2 fails
     * the check, null is posted and returned. If the current video is absent, index -1 passes and
     * a is returned. If the queue is empty, index -1 fails and null is posted. If the queue is
     * null, nothing is posted.
     */
    fun getNextVideo(): Video? {
        val index = _queue.value?.indexOfFirst { it.id == _video.value?.id }
        if (index != null && index < (_queue.value?.size ?: 0) - 1) {
            if (_queue.value != null && index + 1 == _queue.value!!.size) {
                _nextVideo.postValue(null)
            }
            return _queue.value?.get(index + 1)
        }
        if (index != null) {
            _nextVideo.postValue(null)
        }
        return null
    }
    /**
     * isLoading can be true while paused, so a paused player that is still loading counts too.
     */
    fun isBufferingOrPlaying() = exoPlayer.isLoading || exoPlayer.isPlaying

    fun play(video: Video, link: Link?, quality: String?) {
        // The requested quality is used only when a link exists and hasQuality accepts it;
        // otherwise 144p is both chosen and posted.
        val chosenQuality = if (link != null && link.hasQuality(quality)) {
            _quality.postValue(quality)
            quality
        } else {
            _quality.postValue("144p")
            "144p"
        }
        exoPlayer.setMediaSource(link?.run {
            // Offline links play the 144p field as a single source with no separate audio.
            if (isOffline) {
                MediaItem.Builder()
                    .setMediaId(this.id)
                    .setUri(this.link_144p)
                    .build()
                    .toMediaSource(dataSourceFactory)
            } else {
                // Online links pair a video stream at the chosen quality with the link's audio
                // stream, and MergingMediaSource plays them together as one item.
                val videoMediaSource = MediaItem.Builder()
                    .setMediaId(this.id)
                    .setUri(
                        when (chosenQuality) {
                            "144p" -> {
                                this.link_144p
                            }
                            "240p" -> {
                                this.link_240p
                            }
                            "360p" -> {
                                this.link_360p
                            }
                            "480p" -> {
                                this.link_480p
                            }
                            "720p" -> {
                                this.link_720p
                            }
                            "1080p" -> {
                                this.link_1080p
                            }
                            "2160p" -> {
                                this.link_2160p
                            }
                            else -> {
                                ""
                            }
                        }
                    )
                    .build()
                    .toMediaSource(dataSourceFactory)
                val audioMediaSource = MediaItem.Builder()
                    .setMediaId(this.id)
                    .setUri(this.audio)
                    .build()
                    .toMediaSource(dataSourceFactory)
                return@run MergingMediaSource(videoMediaSource, audioMediaSource)
            }
        } ?: run {

            // Without a link, the video's own url is played directly.
            MediaItem.Builder()
                .setMediaId(video.id)
                .setUri(video.url)
                .build()
                .toMediaSource(dataSourceFactory)
        })
        // Setting playWhenReady before prepare starts playback as soon as the source is ready, and
        // that same moment posts ReadyState.
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
    }

    fun stop() {
        exoPlayer.stop()
        // Clearing the items after stopping leaves an empty playlist until the next play call sets
        // a new source.
        exoPlayer.clearMediaItems()

    }
}
