/*
 * Singleton UI state posted when a later search page returns videos.
 */
package com.privenia.app.videodownloader.ui.search

object ContentNextPageState : SearchDetailUiState()
