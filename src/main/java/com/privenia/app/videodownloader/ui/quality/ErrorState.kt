/*
 * UI state holding the message of a failed link extraction.
 */
package com.privenia.app.videodownloader.ui.quality

class ErrorState(val message: String) : QualityUiState()
