/*
 * Declares an empty sealed state hierarchy for the quality screen.
 */
package com.privenia.app.videodownloader.ui.quality

sealed class QualityUiState {}
