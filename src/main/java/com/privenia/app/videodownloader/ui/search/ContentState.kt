/*
 * Singleton UI state posted when the first search page returns videos.
 */
package com.privenia.app.videodownloader.ui.search

object ContentState : SearchDetailUiState()
