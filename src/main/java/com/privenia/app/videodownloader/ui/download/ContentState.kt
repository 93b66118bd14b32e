/*
 * Singleton DownloadUiState case carrying no data, matched by identity in a when.
 */
package com.privenia.app.videodownloader.ui.download

object ContentState : DownloadUiState()
