/*
 * Singleton state posted by VideoPlayer once ExoPlayer reaches STATE_READY.
 */
package com.privenia.app.videodownloader.ui.playing

object ReadyState : PlayingUiState()
