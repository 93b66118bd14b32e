/*
 * Sealed root of the download states, so a when over its subclasses can be exhaustive.
 */
package com.privenia.app.videodownloader.ui.download

sealed class DownloadUiState
