/*
 * Sets up the AppLovin MAX SDK once and then creates, wires and loads each ad unit the app uses:
 * the open, in-app and download interstitials and the search, recycler and exit natives. initSdk
 * guards itself with two flags, builds a main-thread Handler and the deferred load Runnables, and
 * then asks the SDK to initialize. The init listener creates every unit and points each native
 * loader's callbacks at its unit. It starts the open, search and in-app loads at once and posts
 * the recycler, download and exit loads after delays taken from MainApp. Every load path checks
 * the same two flags first: it does nothing while init is running and starts init when neither
 * flag is set, so callers may request ads before the SDK is ready.
 */
package com.privenia.app.videodownloader.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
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

class AppLovinAdManager {
    /**
     * Set to true only inside the init listener, after a non-empty country code; nothing here sets
     * it back to false.
     */
    var isSdkInit: Boolean = false
    /**
     * Holds true from the start of initSdk until the listener runs, so repeated initSdk calls and
     * early load requests do nothing meanwhile.
     */
    var isSdkInitializing: Boolean = false

    /**
     * Every unit stays null until the init listener creates it, which is why each access here uses
     * a safe call.
     */
    var adSearchNative: AdSearchNative? = null
    var adInAppInterstitial: AdInAppInterstitial? = null
    var adDownloadInterstitial: AdDownloadInterstitial? = null

    var adRecyclerNative: AdRecyclerNative? = null
    var adOpenInterstitial: AdOpenInterstitial? = null

    var adExitNative: AdExitNative? = null


    /**
     * Created once per init attempt and bound to the main looper; it runs the delayed load
     * Runnables below.
     */
    var adHandler: Handler? = null

    /**
     * These Runnables capture the activity passed to initSdk, so delayed loads use that activity,
     * not the caller's current one.
     */
    var actionLoadExitNativeAd: Runnable? = null
    var actionLoadRecyclerNativeAd: Runnable? = null
    var actionLoadDownloadInterstitialAd: Runnable? = null

    /**
     * Returns false while the recycler unit does not exist yet, that is, before init has
     * succeeded.
     */
    fun hasRecyclerNativeAd() = adRecyclerNative?.hasRecyclerNativeAd() ?: false


    /**
     * Returns null before init; otherwise the lookup by key and orientation happens in
     * AdRecyclerNative.
     */
    fun getRecyclerNativeAd(key: String, isPortrait: Boolean) =
        adRecyclerNative?.getRecyclerNativeAd(key, isPortrait)


    var initListener: AppLovinSdk.SdkInitializationListener? = null

    /**
     * The first call starts SDK init; later calls log and return while init is running or already
     * done.
     */
    fun initSdk(activity: Activity) {
        if (isSdkInit || isSdkInitializing) {
            LogUtils.d("AppLovin is loaded OR is loading, do nothing")
        } else {
            LogUtils.d("Init AppLovin")

            // The flag is raised before anything else, so load methods reached during init take
            // their "initializing" branch.
            isSdkInitializing = true

            adHandler = Handler(Looper.getMainLooper())

            // If init was not done and is not running, for example after an empty country code,
            // this re-runs initSdk instead of loading.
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
                        // On the normal path the exit loader exists here, because the listener
                        // assigns it before it posts this Runnable.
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

            // Taken only to log how many milliseconds init took.
            val startInitTime = System.currentTimeMillis()
            initListener = AppLovinSdk.SdkInitializationListener { config ->
                // AppLovin SDK is initialized, start loading ads
                if (config.countryCode.isEmpty()) {
                    // With an empty country code, isSdkInit stays false and no ad unit is created;
                    // the next load asks for init again.
                    isSdkInitializing = false
                    return@SdkInitializationListener
                }

                LogUtils.d("AppLovin is init successfully in ${System.currentTimeMillis() - startInitTime}ms")

                // The flags change before the units are built, so every load call below passes its
                // isSdkInit check.
                isSdkInit = true
                isSdkInitializing = false
                adOpenInterstitial = AdOpenInterstitial()
                adOpenInterstitial?.initOpenInterstitialAd(activity)
                if (!isSdkInit) {
                    if (isSdkInitializing) {
                        LogUtils.d("AppLovin is initializing, do nothing")
                    } else {
                        LogUtils.d("AppLovin is not init, start init")
                        initSdk(activity)
                    }
                } else {
                    val openInterstitial = adOpenInterstitial
                    if (openInterstitial != null) {
                        // isLoading is set to true before loadAd, so a second pass over this block
                        // skips the load while one is in progress.
                        if (openInterstitial.isLoading) {
                            LogUtils.d("open interstitial ad is loading, do nothing")
                        } else {
                            if (openInterstitial.maxInterstitialAd == null) {
                                openInterstitial.initOpenInterstitialAd(activity)
                            }
                            openInterstitial.isLoading = true
                            openInterstitial.maxInterstitialAd?.loadAd()
                        }
                    }
                }
                val adSearchNativeAd = AdSearchNative(activity)
                adSearchNative = adSearchNativeAd
                LogUtils.d("init search native ad")
                // A fresh LiveData on each successful init, assigned before the loader is attached
                // and the first load starts.
                adSearchNativeAd._liveSearchNativeAd = MutableLiveData()
                val searchNativeAdLoader = MaxNativeAdLoader("YOUR_SEARCH_NATIVE_AD_UNIT_ID", activity)
                adSearchNativeAd.maxNativeAdLoader = searchNativeAdLoader
                // The unit itself is the loader's listener, so search ad results go straight to
                // AdSearchNative.
                searchNativeAdLoader.setNativeAdListener(adSearchNativeAd)
                if (!isSdkInit) {
                    if (isSdkInitializing) {
                        LogUtils.d("AppLovin is initializing, do nothing")
                    } else {
                        LogUtils.d("AppLovin is not init, start init")
                        initSdk(activity)
                    }
                } else {
                    adSearchNative?.loadSearchNativeAd(activity)
                }
                adInAppInterstitial = AdInAppInterstitial(activity)
                adInAppInterstitial?.initInAppInterstitialAd(activity)
                // The unit has just been created, so it is neither loading nor ready and this call
                // goes on to refreshInAppInterstitialAd.
                loadInAppInterstitialAd(activity)
                val adRecyclerNative = AdRecyclerNative(activity)
                this@AppLovinAdManager.adRecyclerNative = adRecyclerNative
                // The empty collections are assigned before the loader and the first load, so the
                // unit's lists exist when callbacks arrive.
                adRecyclerNative.recyclerNativeAds = ArrayList()
                adRecyclerNative.recyclerBackupNativeAds = ArrayList()
                adRecyclerNative.recyclerAllLoadedNativeAds = ArrayList()
                adRecyclerNative.cachedNativeAds = HashMap()
                val recyclerNativeAdLoader = MaxNativeAdLoader("YOUR_RECYCLER_NATIVE_AD_UNIT_ID", activity)
                adRecyclerNative.maxNativeAdLoader = recyclerNativeAdLoader
                recyclerNativeAdLoader.setNativeAdListener(adRecyclerNative)
                adRecyclerNative.autoRefreshAdHandler = Handler(Looper.getMainLooper())
                // The refresh Runnable reloads with the init activity; when it is posted is
                // decided inside AdRecyclerNative.
                adRecyclerNative.actionRefreshRecyclerNativeAd = Runnable { adRecyclerNative.loadRecyclerNativeAds(activity) }
                // The !! holds because initSdk assigned this Runnable before registering this
                // listener; the recycler load is deferred by RECYCLERVIEW_LOAD_AD_DELAY.
                adHandler?.postDelayed(actionLoadRecyclerNativeAd!!, MainApp.RECYCLERVIEW_LOAD_AD_DELAY)
                adDownloadInterstitial = AdDownloadInterstitial(activity)
                adDownloadInterstitial?.initDownloadInterstitialAd(activity)
                adHandler?.postDelayed(actionLoadDownloadInterstitialAd!!, MainApp.DOWNLOAD_INTERSTITIAL_AD_DELAY)
                val adExitNative = AdExitNative(activity)
                this@AppLovinAdManager.adExitNative = adExitNative
                LogUtils.d("init exit native ad")
                val exitNativeAdLoader = MaxNativeAdLoader("YOUR_EXIT_NATIVE_AD_UNIT_ID", activity)
                adExitNative.maxNativeAdLoader = exitNativeAdLoader
                exitNativeAdLoader.setNativeAdListener(adExitNative)
                // The exit ad loads last, after EXIT_NATIVE_AD_DELAY, through
                // actionLoadExitNativeAd, which checks the flags again.
                adHandler?.postDelayed(actionLoadExitNativeAd!!, MainApp.EXIT_NATIVE_AD_DELAY)
            }

            // The mediation provider is set before initializeSdk, and the application context is
            // used for the SDK instance.
            val sdk = AppLovinSdk.getInstance(activity.applicationContext)
            sdk.mediationProvider = "max"
            sdk.initializeSdk(initListener)
        }
    }


    /**
     * There are three outcomes once the SDK is ready: it skips while a load is running, skips when
     * an ad is already ready, and otherwise refreshes the unit.
     */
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

    /**
     * The same flag checks as the other loaders; after init it delegates the load to
     * AdDownloadInterstitial.
     */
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


    /**
     * This shows the ad only when it is ready and does not start a load when it is not; the player
     * is paused first so video does not keep playing behind the ad.
     */
    fun showInAppInterstitialAd(activity: Activity, videoPlayer: VideoPlayer) {
        adInAppInterstitial?.let {
            if (it.interstitialAd != null && it.interstitialAd!!.isReady) {
                videoPlayer.exoPlayer.pause()
                it.interstitialAd?.showAd()

                LogUtils.d("show in app ad")
            } else {
                LogUtils.d("in app ad is not ready")
            }
        }
    }


    /**
     * Does nothing before init because the recycler unit is still null.
     */
    fun renderRecyclerNativeAd(rootView: MaxNativeAdView, nativeAd: MaxAd) {
        adRecyclerNative?.renderRecyclerNativeAd(rootView, nativeAd)
    }
}
