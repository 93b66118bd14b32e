/*
 * UI state that carries the error message when the first page fails.
 */
package com.privenia.app.videodownloader.ui.search

class ErrorState(val message: String) : SearchDetailUiState()
