package com.privenia.app.videodownloader.downloader

import com.privenia.app.videodownloader.extensions.removeSpecialChars
import com.privenia.app.videodownloader.model.VideoAndLink
import io.reactivex.Flowable
import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task

/**
 * Hash of the cleaned title plus hash of the audio url, so the same title and url always give the
 * same name.
 */
fun VideoAndLink.audioUniqueName(): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link.audio.hashCode()}"
}

// Deletes the downloaded audio and video parts of this link
fun VideoAndLink.clear(quality: String) {
    val audioName = audioUniqueName()
    Task(link.audio, audioName, audioName).delete()
    val videoName = videoUniqueName(quality)
    Task(link.getUrlFromQuality(quality), videoName, videoName).delete()
}

fun VideoAndLink.videoDownload(quality: String): Flowable<Progress> {
    val name = videoUniqueName(quality)
    // Downloads go through MyRequestImpl, and so through okHttpClient.
    return Task(link.getUrlFromQuality(quality), name, name).download(request = MyRequestImpl)
}

fun VideoAndLink.videoUniqueName(quality: String): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link.getUrlFromQuality(quality).hashCode()}"
}
