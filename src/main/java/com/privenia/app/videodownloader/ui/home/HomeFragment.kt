/*
 * Hosts a three-page ViewPager2 of navigation graphs kept in step with a bottom menu, plus a
 * playing bottom sheet whose drag slides that menu. onCreateView inflates the binding, hooks the
 * sheet callback and registers a back handler. onViewCreated attaches the pager adapter and the
 * menu listeners. onDestroyView removes the back handler before clearing the binding. Back on page
 * 0 may open an exit-ad screen, enter picture-in-picture while playback is active, or stop the
 * player and finish the activity; back on any other page returns to page 0.
 */
package com.privenia.app.videodownloader.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.databinding.HomeFragmentBinding
import com.privenia.app.videodownloader.extensions.checkPIP
import com.privenia.app.videodownloader.extensions.goByActivity
import com.privenia.app.videodownloader.ui.playing.LockableBottomSheetBehavior
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
    private val viewModel: HomeViewModel by viewModels()
    @Inject
    lateinit var videoPlayer: VideoPlayer
    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager
    lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<ViewGroup>
    /**
     * Non-null only between onCreateView and onDestroyView; every !! below relies on that window.
     */
    private var _binding: HomeFragmentBinding? = null
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HomeFragmentBinding.inflate(inflater, container, false)
        // The cast requires the fragmentPlaying view's behavior to be a
        // LockableBottomSheetBehavior, otherwise it throws ClassCastException;
        // onPictureInPictureModeChanged reads this lateinit field too.
        bottomSheetBehavior = BottomSheetBehavior.from(_binding!!.fragmentPlaying) as LockableBottomSheetBehavior<ViewGroup>
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                _binding?.homeBottomMenu?.apply {
                    // The formula reduces to y * slideOffset / 4, and View.y already includes the
                    // current translationY. With y = 800 and slideOffset 1 the result is 800 -
                    // 0.75 * 800 = 200; with slideOffset 0 it is 0.
                    translationY = y - (1f - (slideOffset / 4f)) * y
                }
            }
        })

        // Created enabled, so it takes back presses as soon as it is added.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                _binding!!.apply {
                    when (homePager.currentItem) {
                        0 -> {
                            // check ads
                            if (Firebase.remoteConfig.getString("ad_exit") == "AppLovin") {
                                // Navigates only from homeFragment, so the action is resolved from
                                // the destination that declares it.
                                if (findNavController().currentDestination?.id == R.id.homeFragment) {
                                    // A loaded native ad is required; the return skips stopping
                                    // playback and finishing.
                                    if (appLovinAdManager.adExitNative?.maxAd != null) {
                                        goByActivity(R.id.action_main_to_exit_max_ad)
                                        return
                                    }
                                }
                            }

                            // enter picture-in-picture while playing, otherwise stop and leave
                            if (videoPlayer.isBufferingOrPlaying() && requireActivity().checkPIP()) {
                                try {
                                    activity?.enterPictureInPictureMode()
                                } catch (e : IllegalStateException) {
                                    activity?.finishAfterTransition()
                                }
                            } else {
                                videoPlayer.stop()
                                requireActivity().finishAfterTransition()
                            }
                        }
                        else -> homePager.setCurrentItem(0, false)
                    }
                }
            }
        }.also {
            // Registered without a lifecycle owner, so onDestroyView must remove it by hand.
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }

        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navGraphs = listOf(
            R.navigation.search_nav,
            R.navigation.download_nav,
            R.navigation.videos_nav
        )

        // Uses childFragmentManager and the view lifecycle, so the page fragments live and die
        // with this view.
        val pageAdapter = NavHostFragmentAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, navGraphs)
        _binding!!.apply {
            homePager.adapter = pageAdapter
            homePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (position > -1) {
                        // navigation menu
                        _binding!!.homeBottomMenu.menu.getItem(position).isChecked = true

                        // Ads
                        if (!videoPlayer.exoPlayer.isPlaying) {
                            appLovinAdManager.showInAppInterstitialAd(
                                activity = requireActivity(),
                                videoPlayer = videoPlayer
                            )
                        }
                    }
                }
            })
            homeBottomMenu.setOnItemSelectedListener {
                // Unknown item ids fall back to page 0; the search menu item relies on that else
                // branch.
                homePager.currentItem = when (it.itemId) {
                    R.id.download_nav -> 1
                    R.id.videos_nav -> 2
                    else -> 0
                }
                // Returning true lets the menu show the tapped item as selected.
                return@setOnItemSelectedListener true
            }
            homeBottomMenu.setOnItemReselectedListener { pageAdapter.elementAt(homePager.currentItem) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disabled and removed before the binding is cleared, because handleOnBackPressed
        // dereferences _binding with !!.
        backPressedCallback?.isEnabled = false
        backPressedCallback?.remove()
        backPressedCallback = null
        _binding = null
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            _binding!!.homeBottomMenu.apply {
                visibility = View.GONE
            }
        } else {
            // Leaving picture-in-picture restores the menu only when the sheet is expanded, using
            // the same offset onSlide gives at slideOffset 1, y / 4; otherwise it stays GONE.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                _binding!!.homeBottomMenu.apply {
                    visibility = View.VISIBLE
                    translationY = y - (1f - 0.25f) * y
                }
            }
        }
    }
}
