/*
 * Holds two objects, a long and an id, and serves as four kinds of callback. The long is a delay
 * in execute, a start time in onSdkInitialized and a passed-through value in invoke.
 * onSdkInitialized marks AppLovinAdManager as initialized and builds each ad unit in turn: open
 * interstitial, search native, in-app interstitial, recycler native, download interstitial and
 * exit native. It starts some loads at once and posts the rest on adHandler after 10, 15 and 30
 * seconds. The constructors take their arguments in a different order from the fields.
 */
package com.applovin.exoplayer2.dispatch

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.applovin.exoplayer2.l.p
import com.applovin.exoplayer2.l.`w$$ExternalSyntheticLambda0`
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.blankj.utilcode.util.LogUtils
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.ads.units.AdDownloadInterstitial
import com.privenia.app.videodownloader.ads.units.AdExitNative
import com.privenia.app.videodownloader.ads.units.AdInAppInterstitial
import com.privenia.app.videodownloader.ads.units.AdOpenInterstitial
import com.privenia.app.videodownloader.ads.units.AdRecyclerNative
import com.privenia.app.videodownloader.ads.units.AdSearchNative

import java.util.ArrayList
import java.util.HashMap

class `a$$ExternalSyntheticLambda8` : p.a, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>, AppLovinSdk.SdkInitializationListener {
    /**
     * Read only by invoke. A value of 0 goes to a's handler, and any other value goes to
     * DefaultAnalyticsCollector.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$2`: Long
    @JvmField val `f$0`: Any
    @JvmField val `f$1`: Any

    constructor(first: Any, second: Any, value: Long, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$0` = first
        this.`f$1` = second
        this.`f$2` = value
    }

    /**
     * Records the uploader clock's current time plus f$2 as the next call time. For example, a
     * clock at 50000 with f$2 at 5000 records 55000.
     */
    override fun execute(): Any? {
        val uploader = this.`f$0` as Uploader
        val transportContext = this.`f$1` as TransportContext
        uploader.eventStore.recordNextCallTime(uploader.clock.time + this.`f$2`, transportContext)
        return null
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Elapsed time since the start value captured at construction. For example, a start of
        // 1000 and a current time of 1450 logs 450 millis.
        LogUtils.d("Init success in: " + (System.currentTimeMillis() - this.`f$2`) + " millis")
        val appLovinAdManager = this.`f$0` as AppLovinAdManager
        val activity = this.`f$1` as Activity
        // isSdkInit is set to true first, so each isSdkInit check below takes its loading branch.
        appLovinAdManager.isSdkInit = true
        appLovinAdManager.isSdkInitializing = false
        // A new AdOpenInterstitial replaces any earlier one held by the manager.
        appLovinAdManager.adOpenInterstitial = AdOpenInterstitial()
        val adOpenInterstitial = appLovinAdManager.adOpenInterstitial
        adOpenInterstitial?.initOpenInterstitialAd(activity)
        if (!appLovinAdManager.isSdkInit) {
            if (appLovinAdManager.isSdkInitializing) {
                LogUtils.d("AppLovin is initializing, do nothing")
            } else {
                LogUtils.d("AppLovin is not init, start init")
                appLovinAdManager.initSdk(activity)
            }
        } else {
            val adOpenInterstitial2 = appLovinAdManager.adOpenInterstitial
            if (adOpenInterstitial2 != null) {
                // A load that is already running is left alone. Otherwise the interstitial object
                // is created if missing, isLoading is set, and then loadAd is called.
                if (adOpenInterstitial2.isLoading) {
                    LogUtils.d("open interstitial ad is loading, do nothing")
                } else {
                    if (adOpenInterstitial2.maxInterstitialAd == null) {
                        adOpenInterstitial2.initOpenInterstitialAd(activity)
                    }
                    adOpenInterstitial2.isLoading = true
                    adOpenInterstitial2.maxInterstitialAd?.loadAd()
                }
            }
        }
        val adSearchNativeAd = AdSearchNative(activity)
        appLovinAdManager.adSearchNative = adSearchNativeAd
        LogUtils.d("init search native ad")
        // The live data, the loader and this unit as the loader's listener are all in place before
        // loadSearchNativeAd runs below.
        adSearchNativeAd._liveSearchNativeAd = MutableLiveData()
        val searchNativeAdLoader = MaxNativeAdLoader("YOUR_SEARCH_NATIVE_AD_UNIT_ID", activity)
        adSearchNativeAd.maxNativeAdLoader = searchNativeAdLoader
        searchNativeAdLoader.setNativeAdListener(adSearchNativeAd)
        if (!appLovinAdManager.isSdkInit) {
            if (appLovinAdManager.isSdkInitializing) {
                LogUtils.d("AppLovin is initializing, do nothing")
            } else {
                LogUtils.d("AppLovin is not init, start init")
                appLovinAdManager.initSdk(activity)
            }
        } else {
            val adSearchNative = appLovinAdManager.adSearchNative
            adSearchNative?.loadSearchNativeAd(activity)
        }
        appLovinAdManager.adInAppInterstitial = AdInAppInterstitial(activity)
        val adInAppInterstitial = appLovinAdManager.adInAppInterstitial
        adInAppInterstitial?.initInAppInterstitialAd(activity)
        // The unit is initialized here, and starting its load is left to the manager's
        // loadInAppInterstitialAd.
        appLovinAdManager.loadInAppInterstitialAd(activity)
        val adRecyclerNative = AdRecyclerNative(activity)
        appLovinAdManager.adRecyclerNative = adRecyclerNative
        // Each call gives the new unit empty lists and an empty cache.
        adRecyclerNative.recyclerNativeAds = ArrayList()
        adRecyclerNative.recyclerBackupNativeAds = ArrayList()
        adRecyclerNative.recyclerAllLoadedNativeAds = ArrayList()
        adRecyclerNative.cachedNativeAds = HashMap()
        val recyclerNativeAdLoader = MaxNativeAdLoader("YOUR_RECYCLER_NATIVE_AD_UNIT_ID", activity)
        adRecyclerNative.maxNativeAdLoader = recyclerNativeAdLoader
        recyclerNativeAdLoader.setNativeAdListener(adRecyclerNative)
        // This handler is bound to the main looper, so refresh actions posted to it run on the UI
        // thread.
        adRecyclerNative.autoRefreshAdHandler = Handler(Looper.getMainLooper())
        adRecyclerNative.actionRefreshRecyclerNativeAd = `w$$ExternalSyntheticLambda0`(adRecyclerNative, activity, 16)
        val handler = appLovinAdManager.adHandler
        if (handler != null) {
            // With adHandler set, this runnable must be non-null or !! throws
            // NullPointerException. It runs 10000 ms later. With no handler, nothing is scheduled.
            val runnable = appLovinAdManager.actionLoadRecyclerNativeAd!!
            handler.postDelayed(runnable, 10000L)
        }
        appLovinAdManager.adDownloadInterstitial = AdDownloadInterstitial(activity)
        val adDownloadInterstitial = appLovinAdManager.adDownloadInterstitial
        adDownloadInterstitial?.initDownloadInterstitialAd(activity)
        val handler2 = appLovinAdManager.adHandler
        if (handler2 != null) {
            val runnable2 = appLovinAdManager.actionLoadDownloadInterstitialAd!!
            // Posted at 15000 ms, after the recycler load at 10000 ms and before the exit native
            // load at 30000 ms.
            handler2.postDelayed(runnable2, 15000L)
        }
        val adExitNative = AdExitNative(activity)
        appLovinAdManager.adExitNative = adExitNative
        LogUtils.d("init exit native ad")
        val exitNativeAdLoader = MaxNativeAdLoader("YOUR_EXIT_NATIVE_AD_UNIT_ID", activity)
        adExitNative.maxNativeAdLoader = exitNativeAdLoader
        exitNativeAdLoader.setNativeAdListener(adExitNative)
        val handler3 = appLovinAdManager.adHandler
        if (handler3 != null) {
            val runnable3 = appLovinAdManager.actionLoadExitNativeAd!!
            handler3.postDelayed(runnable3, 30000L)
        }
    }

    /**
     * Fixes the id at 3, so invoke on this instance takes the DefaultAnalyticsCollector branch.
     * The arguments arrive as start time, manager, activity.
     */
    constructor(startTime: Long, manager: AppLovinAdManager, activity: Activity) {
        this.`$r8$classId` = 3
        this.`f$2` = startTime
        this.`f$0` = manager
        this.`f$1` = activity
    }

    override fun invoke(listener: Any?) {
        when (this.`$r8$classId`) {
            // Id 0 casts the listener to b for a's method. Every other id, 3 included, casts f$0
            // to EventTime and the listener to AnalyticsListener.
            0 -> a.`$r8$lambda$Kl941Vm5iqOVj49GsWBfNQbwEVI`(this.`f$0` as b.a, this.`f$1`, this.`f$2`, listener as b)
            else -> DefaultAnalyticsCollector.`$r8$lambda$wscWH2Rsf6BPr501zad9b4YAk0w`(this.`f$0` as AnalyticsListener.EventTime, this.`f$1`, this.`f$2`, listener as AnalyticsListener)
        }
    }
}
