/*
 * Keeps one mutable flag, false at start, across configuration changes.
 */
package com.privenia.app.videodownloader.ui.playing

import androidx.lifecycle.ViewModel

class PlayingViewModel() : ViewModel() {
    var isNavBarEnable = false
}
