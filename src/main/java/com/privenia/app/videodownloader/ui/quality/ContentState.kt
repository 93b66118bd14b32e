/*
 * Shared UI state posted once link extraction succeeds.
 */
package com.privenia.app.videodownloader.ui.quality

object ContentState : QualityUiState()
