/*
 * Singleton UI state posted when a later search page returns no videos.
 */
package com.privenia.app.videodownloader.ui.search

object EmptyNextPageState : SearchDetailUiState()
