/*
 * Singleton UI state posted when the first search page returns no videos.
 */
package com.privenia.app.videodownloader.ui.search

object EmptyState : SearchDetailUiState()
