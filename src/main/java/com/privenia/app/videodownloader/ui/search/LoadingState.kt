/*
 * Singleton UI state posted as soon as a first-time search starts, before results arrive.
 */
package com.privenia.app.videodownloader.ui.search

object LoadingState : SearchDetailUiState()
