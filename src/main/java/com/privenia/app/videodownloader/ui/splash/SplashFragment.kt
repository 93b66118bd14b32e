/*
 * The splash image is inflated without attaching it. A coroutine owned by the view's lifecycle
 * waits SPLASH_DELAY_MS and then navigates home. If the view is destroyed before the delay ends,
 * the coroutine is cancelled and no navigation happens.
 */
package com.privenia.app.videodownloader.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.findNavController
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.databinding.SplashFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the splash image, then goes home after a short delay (once started, so a stopped
 * activity navigates when it comes back).
 */
@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = SplashFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(SPLASH_DELAY_MS)
            // withStarted suspends until the view lifecycle is at least STARTED, so navigate never
            // runs while the fragment is stopped.
            viewLifecycleOwner.withStarted {
                findNavController().navigate(R.id.action_splash_to_home)
            }
        }
    }

    companion object {
        /**
         * One second of splash before the home screen.
         */
        const val SPLASH_DELAY_MS = 1000L
    }
}
