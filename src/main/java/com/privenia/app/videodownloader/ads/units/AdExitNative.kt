/*
 * Listener that keeps the latest loaded exit native ad in maxAd and destroys the previous one
 * through maxNativeAdLoader when a new one arrives.
 */
package com.privenia.app.videodownloader.ads.units

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.blankj.utilcode.util.LogUtils

class AdExitNative(val activity: Activity) : MaxNativeAdListener() {

    var maxNativeAdLoader: MaxNativeAdLoader? = null
    var maxAd: MaxAd? = null

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        // If the activity is going away, the new ad is destroyed at once and maxAd keeps its old
        // value.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            maxNativeAdLoader?.destroy(ad)
            return
        }
        if (ad != null) {
            if (maxAd != null) {
                maxNativeAdLoader?.destroy(maxAd)
            }
            maxAd = ad
        }
        LogUtils.d("Load exit ad success")
    }

    /**
     * A failure only logs, so maxAd keeps any earlier ad.
     */
    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        LogUtils.e("search exit ad load failed", error)
    }

    override fun onNativeAdClicked(ad: MaxAd?) {
    }
}
