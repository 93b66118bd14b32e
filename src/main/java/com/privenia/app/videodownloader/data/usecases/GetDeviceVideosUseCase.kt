/*
 * Holds the video repository for listing videos stored on the device.
 */
package com.privenia.app.videodownloader.data.usecases

import com.privenia.app.videodownloader.data.repository.VideoRepository

class GetDeviceVideosUseCase(
    val videoRepository: VideoRepository
)
