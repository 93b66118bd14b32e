/*
 * Holds the download repository for deleting downloads by file URI.
 */
package com.privenia.app.videodownloader.data.usecases

import com.privenia.app.videodownloader.data.repository.DownloadRepository

class DeleteDownloadByUriUseCase(
    val downloadRepository: DownloadRepository
)
