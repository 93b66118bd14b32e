/*
 * Keeps one download interstitial loaded and reloads it after it is shown.
 * loadDownloadInterstitialAd creates the ad if needed, registers this object as its listener and
 * starts a load. On success the callbacks clear isLoading. On hide, load failure or display
 * failure they destroy the ad, and only the hidden case starts a fresh load.
 */
package com.privenia.app.videodownloader.ads.units

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils

class AdDownloadInterstitial(val activity: Activity) : MaxAdListener {
    var interstitialAd: MaxInterstitialAd? = null
    var isLoading: Boolean = false

    fun initDownloadInterstitialAd(activity: Activity) {
        LogUtils.d("init download ad")
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd("YOUR_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID", activity)
        }
    }

    fun destroyDownloadInterstitialAd() {
        interstitialAd?.destroy()
        interstitialAd = null
        isLoading = false
        LogUtils.d("destroy download ad")
    }

    /**
     * Returns early while a load is running or an ad is ready, so repeated calls start at most one
     * load.
     */
    fun loadDownloadInterstitialAd(activity: Activity) {
        if (isLoading) {
            LogUtils.d("download ad is loading, do nothing")
            return
        }
        if (interstitialAd?.isReady == true) {
            LogUtils.d("download ad is loaded, do nothing")
            return
        }
        LogUtils.d("Start load download ad")
        initDownloadInterstitialAd(activity)
        isLoading = true
        interstitialAd?.setListener(this)
        interstitialAd?.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        isLoading = false
        LogUtils.d("Load download ad success")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        LogUtils.d("download ad displayed")
    }

    override fun onAdHidden(ad: MaxAd?) {
        LogUtils.d("download ad hidden")
        // Destroying first nulls interstitialAd and clears isLoading, so the reload below passes
        // both guards and builds a new instance for the constructor's activity.
        destroyDownloadInterstitialAd()
        loadDownloadInterstitialAd(activity)
    }

    override fun onAdClicked(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        destroyDownloadInterstitialAd()
        LogUtils.e("Load AppLovin download ad error", error)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        LogUtils.e("download ad display failed", error)
        destroyDownloadInterstitialAd()
    }
}
