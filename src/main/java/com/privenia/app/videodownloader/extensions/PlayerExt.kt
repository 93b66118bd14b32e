/*
 * Wraps a media item in a progressive media source built from the given data source factory. The
 * source checks whether to continue loading every 1024 bytes.
 */
package com.privenia.app.videodownloader.extensions

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

fun MediaItem.toMediaSource(dataSourceFactory: DefaultDataSource.Factory): ProgressiveMediaSource {
    return ProgressiveMediaSource.Factory(
        dataSourceFactory
    ).setContinueLoadingCheckIntervalBytes(1024).createMediaSource(this)
}
