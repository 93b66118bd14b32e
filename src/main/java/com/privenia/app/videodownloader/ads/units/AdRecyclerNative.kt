/*
 * Keeps a pool of AppLovin MAX native ads for list rows and hands one out per row key.
 * loadRecyclerNativeAds clears the current list and asks the loader for two ads. The listener
 * callbacks below count each result, whether success or failure, and add loaded ads to the current
 * list. Once two results are in, the current list is copied into the backup list, which serves
 * rows while a reload runs. Every field starts null, and each step that needs a null field is
 * skipped.
 */
package com.privenia.app.videodownloader.ads.units

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.blankj.utilcode.util.LogUtils
import kotlin.random.Random

@SuppressLint("StaticFieldLeak")
class AdRecyclerNative(@JvmField val activity: Activity) : MaxNativeAdListener() {

    @JvmField var actionRefreshRecyclerNativeAd: Runnable? = null
    @JvmField var autoRefreshAdHandler: Handler? = null
    @JvmField var cachedNativeAds: HashMap<String, MaxAd>? = null
    @JvmField var maxNativeAdLoader: MaxNativeAdLoader? = null
    @JvmField var recyclerAllLoadedNativeAds: ArrayList<MaxAd>? = null
    @JvmField var recyclerBackupNativeAds: ArrayList<MaxAd>? = null
    @JvmField var recyclerNativeAds: ArrayList<MaxAd>? = null
    @JvmField var totalRecyclerAdLoaded = 0

    /**
     * The first request for a key picks an ad and stores it in cachedNativeAds, so later calls
     * with that key return the same ad. If cachedNativeAds is null, this returns null. For
     * example, with a full-size request and ads whose aspect ratios are [0, 1.78], the second ad
     * is chosen.
     */
    fun getRecyclerNativeAd(key: String, isFullSize: Boolean): MaxAd? {
        if (cachedNativeAds != null && cachedNativeAds!![key] == null) {
            var result: MaxAd? = null
            // A full-size request prefers an ad with media content, else any random ad
            recyclerNativeAds.let {
                if (it != null && it.size > 0) {
                    result = if (isFullSize) {
                        it.find { ad -> (ad.nativeAd?.mediaContentAspectRatio ?: 0f) > 0f }
                            ?: it[Random.nextInt(it.size)]
                    } else it[Random.nextInt(it.size)]
                } else {
                    // The backup list is used only when the current list is empty, as it is during
                    // a reload.
                    recyclerBackupNativeAds?.let { adList ->
                        if (adList.size > 0) {
                            result = if (isFullSize) {
                                adList.find { ad -> (ad.nativeAd?.mediaContentAspectRatio ?: 0f) > 0f }
                                    ?: adList[Random.nextInt(adList.size)]
                            } else adList[Random.nextInt(adList.size)]
                        }
                    }
                }
            }
            if (result != null) cachedNativeAds?.put(key, result!!)
            return result
        } else {
            return cachedNativeAds?.get(key)
        }
    }

    fun hasRecyclerNativeAd(): Boolean {
        // This is true when either the current list or the backup list holds an ad.
        if (recyclerNativeAds?.size ?: 0 > 0) return true
        return recyclerBackupNativeAds?.size ?: 0 > 0
    }

    fun loadRecyclerNativeAds(activity: Activity) {
        // Resetting the counter lets the next two callbacks mark this batch as done.
        totalRecyclerAdLoaded = 0
        // The backup list is left as it is, so rows can still get ads while the new batch loads.
        recyclerNativeAds?.clear()
        LogUtils.d("Start load recycler native ad")
        repeat(2) {
            maxNativeAdLoader?.loadAd()
        }
        actionRefreshRecyclerNativeAd?.let {
            autoRefreshAdHandler?.removeCallbacks(it)
            // 240 * 1000 ms is four minutes. Removing the callback first keeps at most one refresh
            // pending.
            autoRefreshAdHandler?.postDelayed(it, 240 * 1000)
        }
    }

    override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
        // Ads that arrive after the activity is going away are destroyed, not kept.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            maxNativeAdLoader?.destroy(maxAd)
            return
        }
        totalRecyclerAdLoaded++
        val adLoadedList = recyclerNativeAds
        maxAd?.let {
            LogUtils.d("Recycler native ad loaded")
            adLoadedList?.add(it)
            recyclerAllLoadedNativeAds?.add(it)
            // The count includes failures. If one load fails and one succeeds, the backup list is
            // replaced by a list holding one ad.
            if (adLoadedList != null && totalRecyclerAdLoaded >= 2) {
                LogUtils.d("Finished load all recycler native ads")
                recyclerBackupNativeAds?.clear()
                recyclerBackupNativeAds?.addAll(adLoadedList)
            }
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, maxError: MaxError?) {
        // Failures count toward the batch of two, so the backup copy still happens.
        totalRecyclerAdLoaded++
        LogUtils.e("recycler ad native load error", maxError)
    }

    override fun onNativeAdClicked(maxAd: MaxAd?) {
        LogUtils.d("recycler native ad clicked")
        // A click starts a fresh batch and reschedules the refresh.
        loadRecyclerNativeAds(activity)
    }

    fun renderRecyclerNativeAd(adView: MaxNativeAdView?, nativeAd: MaxAd) {
        maxNativeAdLoader?.render(adView, nativeAd)
    }
}
