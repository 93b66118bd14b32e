/*
 * Shared UI state posted while a link extraction is running.
 */
package com.privenia.app.videodownloader.ui.quality

object LoadingState : QualityUiState()
