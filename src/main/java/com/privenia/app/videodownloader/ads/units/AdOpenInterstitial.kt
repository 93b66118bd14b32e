/*
 * Holds the open-app interstitial and frees it once it has been hidden or has failed.
 * initOpenInterstitialAd creates a MaxInterstitialAd for the given activity and registers this
 * object as its listener. Every hide or failure callback calls destroyOpenInterstitialAd, which
 * destroys the ad, nulls the field and clears isLoading.
 */
package com.privenia.app.videodownloader.ads.units

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils

class AdOpenInterstitial : MaxAdListener {

    var maxInterstitialAd: MaxInterstitialAd? = null
    var isLoading: Boolean = false

    fun initOpenInterstitialAd(activity: Activity) {
        LogUtils.d("Init open interstitial ad")
        // Each call creates and assigns a new instance, with no check for an existing one.
        maxInterstitialAd = MaxInterstitialAd("YOUR_OPEN_APP_AD_UNIT_ID", activity)
        maxInterstitialAd?.setListener(this)
    }

    fun destroyOpenInterstitialAd() {
        LogUtils.d("Destroy open interstitial ad")
        maxInterstitialAd?.destroy()
        maxInterstitialAd = null
        isLoading = false
    }

    override fun onAdLoaded(ad: MaxAd?) {
        isLoading = false
        LogUtils.d("open app ad load success")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        LogUtils.d("open app ad displayed")
    }

    override fun onAdHidden(ad: MaxAd?) {
        // No new load starts here, so another ad needs a fresh initOpenInterstitialAd call.
        destroyOpenInterstitialAd()
        LogUtils.d("open app ad hidden")
    }

    override fun onAdClicked(ad: MaxAd?) {
        LogUtils.d("open app ad clicked")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        destroyOpenInterstitialAd()
        LogUtils.e("open app ad error", error)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        destroyOpenInterstitialAd()
        LogUtils.e("open app ad display failed", error)
    }
}
