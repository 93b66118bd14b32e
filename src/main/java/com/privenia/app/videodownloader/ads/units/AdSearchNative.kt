/*
 * Holds the single latest native ad for the search screen. loadSearchNativeAd asks the loader for
 * an ad. On success, the previous ad is destroyed, the new one is stored in maxAd, and observers
 * of liveSearchNativeAd are notified. A click on the ad starts another load.
 */
package com.privenia.app.videodownloader.ads.units

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.blankj.utilcode.util.LogUtils

@SuppressLint("StaticFieldLeak")
class AdSearchNative(@JvmField val activity: Activity) : MaxNativeAdListener() {

    @JvmField var _liveSearchNativeAd: MutableLiveData<Any>? = null
    val liveSearchNativeAd: LiveData<Any>? get() = _liveSearchNativeAd
    @JvmField var maxAd: MaxAd? = null
    @JvmField var maxNativeAdLoader: MaxNativeAdLoader? = null

    fun loadSearchNativeAd(activity: Activity) {
        LogUtils.d("load search native ad")
        maxNativeAdLoader?.loadAd()
    }

    override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        // An ad that arrives after the activity is closing is destroyed at once.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            maxNativeAdLoader?.destroy(ad)
            return
        }
        ad?.let {
            // The old ad is destroyed only when a new ad exists to replace it.
            maxAd?.let { oldAd -> maxNativeAdLoader?.destroy(oldAd) }
            maxAd = it
            // A new object is posted each time, so the value means only that maxAd has changed.
            // Observers read maxAd itself.
            _liveSearchNativeAd?.postValue(Any())
        }
        LogUtils.d("Load Applovin search ad success")
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        LogUtils.e("search native ad load failed", error)
    }

    override fun onNativeAdClicked(maxAd: MaxAd?) {
        // Any click replaces the shown ad with a new one.
        loadSearchNativeAd(activity)
    }
}
