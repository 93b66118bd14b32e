/*
 * Singleton state posted by VideoPlayer when ExoPlayer reports a playback error.
 */
package com.privenia.app.videodownloader.ui.playing

object ErrorState : PlayingUiState()
