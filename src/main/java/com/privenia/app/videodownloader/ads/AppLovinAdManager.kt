package com.privenia.app.videodownloader.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.LogUtils
import com.privenia.app.videodownloader.MainApp
import com.privenia.app.videodownloader.ads.units.AdDownloadInterstitial
import com.privenia.app.videodownloader.ads.units.AdExitNative
import com.privenia.app.videodownloader.ads.units.AdInAppInterstitial
import com.privenia.app.videodownloader.ads.units.AdOpenInterstitial
import com.privenia.app.videodownloader.ads.units.AdRecyclerNative
import com.privenia.app.videodownloader.ads.units.AdSearchNative
import com.privenia.app.videodownloader.ui.playing.VideoPlayer

/**
 * Holds the ad units, which exist only after the SDK reports a successful init. Every load entry
 * point starts init when it has neither finished nor started, and does nothing while it is in
 * progress.
 */
class AppLovinAdManager {
    private var isSdkInit: Boolean = false
    private var isSdkInitializing: Boolean = false

    private var adSearchNative: AdSearchNative? = null
    private var adInAppInterstitial: AdInAppInterstitial? = null
    private var adDownloadInterstitial: AdDownloadInterstitial? = null

    var adRecyclerNative: AdRecyclerNative? = null
    private var adOpenInterstitial: AdOpenInterstitial? = null

    var adExitNative: AdExitNative? = null


    private lateinit var adHandler: Handler

    private lateinit var actionLoadExitNativeAd: Runnable
    private lateinit var actionLoadRecyclerNativeAd: Runnable
    private lateinit var actionLoadDownloadInterstitialAd: Runnable

    /**
     * False while the recycler unit has not been created, i.e. before SDK init completes.
     */
    fun hasRecyclerNativeAd() = adRecyclerNative?.hasRecyclerNativeAd() ?: false


    fun getRecyclerNativeAd(key: String, isPortrait: Boolean) =
        adRecyclerNative?.getRecyclerNativeAd(key, isPortrait)


    private lateinit var initListener: AppLovinSdk.SdkInitializationListener

    fun initSdk(activity: Activity) {
        // Repeated calls during or after init are ignored, so the handler, runnables and listener
        // are built once.
        if (isSdkInit || isSdkInitializing) {
            LogUtils.d("AppLovin is loaded OR is loading, do nothing")
        } else {
            LogUtils.d("Init AppLovin")

            isSdkInitializing = true

            // Delayed loads are posted to the main looper, so they run on the main thread.
            adHandler = Handler(Looper.getMainLooper())

            // These runnables capture the activity passed to the first initSdk call and keep using
            // it.
            actionLoadExitNativeAd = Runnable {
                if (!isSdkInit) {
                    if (isSdkInitializing) {
                        LogUtils.d("AppLovin is initializing, do nothing")
                    } else {
                        LogUtils.d("AppLovin is not init, start init")
                        initSdk(activity)
                    }
                } else {
                    adExitNative?.let { exitNative ->
                        LogUtils.d("load exit native ad")
                        exitNative.maxNativeAdLoader?.loadAd()

                    }
                }
            }

            actionLoadDownloadInterstitialAd = Runnable {
                loadDownloadInterstitialAd(activity)
            }

            actionLoadRecyclerNativeAd = Runnable {
                if (!isSdkInit) {
                    if (isSdkInitializing) {
                        LogUtils.d("AppLovin is initializing, do nothing")
                    } else {
                        LogUtils.d("AppLovin is not init, start init")
                        initSdk(activity)
                    }
                } else {
                    adRecyclerNative?.loadRecyclerNativeAds(activity)
                }
            }

            val startInitTime = System.currentTimeMillis()
            initListener = AppLovinSdk.SdkInitializationListener { config ->
                // AppLovin SDK is initialized, start loading ads
                if (config.countryCode.isEmpty()) {
                    // With an empty country code, isSdkInit stays false and no ad unit is created.
                    return@SdkInitializationListener
                }

                LogUtils.d("AppLovin is init successfully in ${System.currentTimeMillis() - startInitTime}ms")

                // Set before the units are built so the delayed runnables see the SDK as ready
                // when they fire.
                isSdkInit = true

                adExitNative = AdExitNative(activity)

                adOpenInterstitial = AdOpenInterstitial(activity)

                adSearchNative = AdSearchNative(activity)

                adRecyclerNative = AdRecyclerNative(activity)

                adInAppInterstitial = AdInAppInterstitial(activity)

                adDownloadInterstitial = AdDownloadInterstitial(activity)


                // Loads are staggered, each starting after its own delay from MainApp rather than
                // all at once.
                adHandler.postDelayed(
                    actionLoadRecyclerNativeAd, MainApp.RECYCLERVIEW_LOAD_AD_DELAY
                )

                adHandler.postDelayed(
                    actionLoadDownloadInterstitialAd, MainApp.DOWNLOAD_INTERSTITIAL_AD_DELAY
                )

                adHandler.postDelayed(
                    actionLoadExitNativeAd, MainApp.EXIT_NATIVE_AD_DELAY
                )
            }

            val sdk = AppLovinSdk.getInstance(activity.applicationContext)
            // The mediation provider is set before initializeSdk, the call that starts init.
            sdk.mediationProvider = "max"
            sdk.initializeSdk(initListener)
        }
    }


    fun loadInAppInterstitialAd(activity: Activity) {
        if (!isSdkInit) {
            if (isSdkInitializing) {
                LogUtils.d("AppLovin is initializing, do nothing")
            } else {
                LogUtils.d("AppLovin is not init, start init")
                initSdk(activity)
            }
        } else {
            adInAppInterstitial?.let {
                if (it.isLoading) {
                    LogUtils.d("in app ad is loading, do nothing")
                } else if (it.interstitialAd != null && it.interstitialAd?.isReady == true) {
                    LogUtils.d("in app ad is loaded, do nothing")
                } else {
                    it.refreshInAppInterstitialAd(activity)
                }
            }
        }
    }

    fun loadDownloadInterstitialAd(activity: Activity) {
        if (!isSdkInit) {
            if (isSdkInitializing) {
                LogUtils.d("AppLovin is initializing, do nothing")
            } else {
                LogUtils.d("AppLovin is not init, start init")
                initSdk(activity)
            }
        } else {
            adDownloadInterstitial?.loadDownloadInterstitialAd(activity)
        }
    }


    fun showInAppInterstitialAd(activity: Activity, videoPlayer: VideoPlayer) {
        adInAppInterstitial?.let {
            // Playback is paused before the ad is shown so the video does not keep playing behind
            // it.
            if (it.interstitialAd != null && it.interstitialAd!!.isReady) {
                videoPlayer.exoPlayer.pause()
                it.interstitialAd?.showAd()

                LogUtils.d("show in app ad")
            } else {
                LogUtils.d("in app ad is not ready")
            }
        }
    }


    fun renderRecyclerNativeAd(rootView: MaxNativeAdView, nativeAd: MaxAd) {
        adRecyclerNative?.renderRecyclerNativeAd(rootView, nativeAd)
    }
}
