/*
 * Sealed root of playback UI states such as ReadyState and ErrorState.
 */
package com.privenia.app.videodownloader.ui.playing

sealed class PlayingUiState()
