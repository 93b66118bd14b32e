/*
 * Singleton UI state posted when the device has videos to list.
 */
package com.privenia.app.videodownloader.ui.videos

object ContentState : VideosUiState()
