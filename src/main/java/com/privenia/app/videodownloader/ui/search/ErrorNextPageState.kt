/*
 * UI state that carries the error message when a later page fails.
 */
package com.privenia.app.videodownloader.ui.search

class ErrorNextPageState(val message: String) : SearchDetailUiState()
