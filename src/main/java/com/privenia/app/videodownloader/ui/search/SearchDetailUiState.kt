/*
 * Sealed root of the loading, content, empty and error states that the search detail view model
 * posts.
 */
package com.privenia.app.videodownloader.ui.search

sealed class SearchDetailUiState
