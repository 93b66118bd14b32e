/*
 * Singleton UI state posted when the device video query returns nothing.
 */
package com.privenia.app.videodownloader.ui.videos

object EmptyState : VideosUiState()
