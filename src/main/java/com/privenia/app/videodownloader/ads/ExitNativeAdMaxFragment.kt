/*
 * A bottom-sheet dialog fragment shown on exit that displays the preloaded exit native ad above an
 * exit button. onCreateView inflates the sheet layout and a separate ad layout. onViewCreated then
 * takes the ad held by AppLovinAdManager, sizes the media area from its aspect ratio, binds the
 * view ids into a MaxNativeAdView, renders it through the unit's loader and adds it to the sheet.
 * Both the exit button and cancelling the dialog call finish. finish enters picture-in-picture
 * while the player is active and checkPIP allows it; otherwise it stops playback and finishes the
 * activity.
 */
package com.privenia.app.videodownloader.ads

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.databinding.ExitNativeAdFragmentBinding
import com.privenia.app.videodownloader.databinding.ExitNativeAdMaxViewBinding
import com.privenia.app.videodownloader.extensions.checkPIP
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ExitNativeAdMaxFragment : Hilt_ExitNativeAdMaxFragment() {

    /**
     * Both bindings are non-null only between onCreateView and onDestroyView; the getters below
     * throw if used outside that window.
     */
    private var _binding: ExitNativeAdFragmentBinding? = null
    private var _adViewBinding: ExitNativeAdMaxViewBinding? = null


    @Inject
    lateinit var videoPlayer: VideoPlayer

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ExitNativeAdFragmentBinding.inflate(inflater, container, false)
        // This layout's root is handed to the MaxNativeAdViewBinder below, which wraps it in the
        // MaxNativeAdView.
        _adViewBinding = ExitNativeAdMaxViewBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the exit unit or its loaded ad is missing, the sheet shows only the exit button.
        appLovinAdManager.adExitNative?.let { adExitNative ->
            adExitNative.maxAd?.let { maxAd ->
                var aspectRatio = maxAd.nativeAd?.mediaContentAspectRatio ?: 0f
                // Only resize the media view when the ad reports a usable aspect ratio
                if (aspectRatio > 0) {
                    // Narrow media is clamped: with a 916 px width and a ratio of 0.5, the ratio
                    // becomes 0.8 and the height 1145 px, while a ratio of 2.0 gives 458 px.
                    if (aspectRatio <= 0.8f) {
                        aspectRatio = 0.8f
                    }
                    // The width is the app screen width minus 28 dp of margin, converted to
                    // pixels.
                    val mediumAdViewWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(28f)
                    val mediumAdViewHeight = (mediumAdViewWidth / aspectRatio).toInt()
                    val adViewParams: ViewGroup.LayoutParams = adViewBinding.adMedia.layoutParams
                    adViewParams.height = mediumAdViewHeight
                    adViewBinding.adMedia.layoutParams = adViewParams
                }

                val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(adViewBinding.root)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setIconImageViewId(R.id.ad_app_icon)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build()

                val adView = MaxNativeAdView(binder, requireContext())

                adExitNative.maxNativeAdLoader?.let { maxNativeAdLoader ->
                    LogUtils.d("render exit native ad")

                    // The ad is rendered with the same loader that loaded it, into the view built
                    // from the binder.
                    maxNativeAdLoader.render(adView, adExitNative.maxAd)
                }

                binding.exitNativeAdLayout.addView(adView)
            }
        }

        binding.btnExit.setOnClickListener {
            finish()
        }

    }

    /**
     * Dismissing the sheet by back or an outside tap exits the same way the button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the dialog shows, the bottom sheet is set to fully expanded instead of starting at
        // its peek height.
        dialog.setOnShowListener {
            (it as? BottomSheetDialog)?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
        }

        return dialog
    }

    private fun finish() {
        // If enterPictureInPictureMode throws IllegalStateException, the activity finishes
        // instead, and in that path the player is not stopped.
        if (videoPlayer.isBufferingOrPlaying() && requireActivity().checkPIP()) {
            try {
                activity?.enterPictureInPictureMode()
            } catch (_: IllegalStateException) {
                activity?.finishAfterTransition()
            }
        } else {
            // Playback is stopped before the activity finishes, so audio does not continue after
            // exit.
            videoPlayer.stop()
            requireActivity().finishAfterTransition()
        }
    }

    private val binding get() = _binding!!
    private val adViewBinding get() = _adViewBinding!!


    override fun onDestroyView() {
        super.onDestroyView()
        // The rendered ad view is detached before the bindings are released.
        binding.exitNativeAdLayout.removeAllViews()

        _binding = null
        _adViewBinding = null
    }

}
