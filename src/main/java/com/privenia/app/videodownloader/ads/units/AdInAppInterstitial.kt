/*
 * Loads the in-app interstitial after a 240000 ms (four-minute) delay posted to the main looper.
 * refreshInAppInterstitialAd builds the ad, handler and runnable if they are missing and schedules
 * the runnable. The runnable starts a load unless one is running or an ad is ready. Hide, load
 * failure and display failure all destroy everything and schedule a new delayed load.
 */
package com.privenia.app.videodownloader.ads.units

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils

class AdInAppInterstitial(val activity: Activity) : MaxAdListener {

    var interstitialAd: MaxInterstitialAd? = null
    var autoRefreshAdHandler: Handler? = null
    var actionRefreshAd: Runnable? = null
    /**
     * Set when a load is scheduled and cleared only by destroyInAppInterstitialAd. After the
     * delayed load runs, further refresh calls therefore do nothing until the ad is destroyed.
     */
    var enqueueLoadAdAction: Boolean = false
    var isLoading: Boolean = false

    fun initInAppInterstitialAd(activity: Activity) {
        LogUtils.d("init in app ad")
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd("YOUR_IN_APP_INTERSTITIAL_AD_UNIT_ID", activity)
        }
        if (autoRefreshAdHandler == null) {
            autoRefreshAdHandler = Handler(Looper.getMainLooper())
        }
        if (actionRefreshAd == null) {
            // Delayed action that starts loading the interstitial
            actionRefreshAd = Runnable {
                if (isLoading || interstitialAd?.isReady == true) {
                    return@Runnable
                }
                LogUtils.d("Start load in app ad")
                isLoading = true
                // The listener is set on each load, so the callbacks always report back to this
                // object.
                interstitialAd?.setListener(this@AdInAppInterstitial)
                interstitialAd?.loadAd()
            }
        }
    }

    fun destroyInAppInterstitialAd() {
        interstitialAd?.destroy()
        interstitialAd = null
        // Dropping pending callbacks keeps an already scheduled load from running after the ad is
        // destroyed.
        autoRefreshAdHandler?.removeCallbacksAndMessages(null)
        autoRefreshAdHandler = null
        actionRefreshAd = null
        isLoading = false
        enqueueLoadAdAction = false
        LogUtils.d("destroy in app ad")
    }

    fun refreshInAppInterstitialAd(activity: Activity) {
        if (enqueueLoadAdAction) {
            LogUtils.d("load in app ad is enqueue, do nothing")
            return
        }
        enqueueLoadAdAction = true
        initInAppInterstitialAd(activity)
        // Clearing the handler first leaves at most one delayed load pending.
        autoRefreshAdHandler?.removeCallbacksAndMessages(null)
        actionRefreshAd?.let { autoRefreshAdHandler?.postDelayed(it, 240000L) }
        LogUtils.d("enqueue load in app ad")
    }

    override fun onAdLoaded(ad: MaxAd?) {
        isLoading = false
        LogUtils.d("Load in app success")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        LogUtils.d("in app displayed")
    }

    override fun onAdHidden(ad: MaxAd?) {
        LogUtils.d("in app hidden")
        destroyInAppInterstitialAd()
        refreshInAppInterstitialAd(activity)
    }

    override fun onAdClicked(ad: MaxAd?) {
    }

    /**
     * A failed load is retried after the same 240000 ms delay, not immediately.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        LogUtils.e("Load AppLovin in app ad error", error)
        destroyInAppInterstitialAd()
        refreshInAppInterstitialAd(activity)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        LogUtils.e("in app ad display failed", error)
        destroyInAppInterstitialAd()
        refreshInAppInterstitialAd(activity)
    }
}
