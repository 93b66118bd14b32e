/*
 * Sealed base type that the videos screen's state objects extend.
 */
package com.privenia.app.videodownloader.ui.videos

sealed class VideosUiState
