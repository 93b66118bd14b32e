/*
 * An empty ViewModel with no state or logic, which Hilt can construct and inject.
 */
package com.privenia.app.videodownloader.ui.splash

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor() : ViewModel()
