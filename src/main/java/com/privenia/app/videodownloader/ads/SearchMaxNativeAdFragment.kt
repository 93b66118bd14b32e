/*
 * Shows the search native ad already held by the injected AppLovinAdManager. onCreateView inflates
 * the fragment layout and a separate ad view layout. onViewCreated sizes the media area from the
 * ad's aspect ratio, binds the view ids through MaxNativeAdViewBinder, has the manager's loader
 * render the ad and adds the result to the container. onDestroyView empties the container and
 * drops both bindings, so they are usable only between onCreateView and onDestroyView.
 */
package com.privenia.app.videodownloader.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.databinding.ExitNativeAdMaxViewBinding
import com.privenia.app.videodownloader.databinding.SearchNativeAdFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class SearchMaxNativeAdFragment : Hilt_SearchMaxNativeAdFragment() {

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    /**
     * Both bindings are nullable so onDestroyView can release them, and every `!!` use below
     * depends on the view still existing.
     */
    var _binding: SearchNativeAdFragmentBinding? = null
    var _adViewBinding: ExitNativeAdMaxViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SearchNativeAdFragmentBinding.inflate(inflater, container, false)
        _adViewBinding = ExitNativeAdMaxViewBinding.inflate(inflater, container)
        return _binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The rendered ad view is detached from the container before the bindings are dropped.
        _binding!!.searchNativeAdLayout.removeAllViews()
        _binding = null
        _adViewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adSearchNative = appLovinAdManager.adSearchNative
        // With no stored ad, nothing is added and the container stays empty.
        if (adSearchNative?.maxAd != null) {
            val maxAd: MaxAd = adSearchNative.maxAd!!
            if ((maxAd.nativeAd?.mediaContentAspectRatio ?: 0f) > 0f) {
                // Ratios at or below 0.9 are clamped to 0.9; a missing or non-positive ratio falls back to 1
                val aspectRatio = if (maxAd.nativeAd == null) 1f else
                    maxAd.nativeAd!!.mediaContentAspectRatio.let { if (it <= 0f) 1f else if (it <= 0.9f) 0.9f else it }
                // Media height is the screen width minus 28dp, divided by the ratio and truncated
                // to an int. For example, with a 1080px width, 84px for 28dp and a 1.78 ratio, it
                // is 996 / 1.78 = 559px, while a 0.5 ratio is clamped to 0.9 and gives 1106px.
                val height = ((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(28f)) / aspectRatio).toInt()
                val layoutParams = _adViewBinding!!.adMedia.layoutParams
                layoutParams.height = height
                _adViewBinding!!.adMedia.layoutParams = layoutParams
            }
            val nativeAdView = MaxNativeAdView(
                MaxNativeAdViewBinder.Builder(_adViewBinding!!.rootView)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setIconImageViewId(R.id.ad_app_icon)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build(),
                requireContext()
            )
            appLovinAdManager.adSearchNative?.let {
                LogUtils.d("render search native ad")
                // Rendering happens only when the manager holds a loader, but the ad view is added
                // below in either case.
                it.maxNativeAdLoader?.render(nativeAdView, it.maxAd)
            }
            _binding!!.searchNativeAdLayout.addView(nativeAdView)
        }
    }
}
