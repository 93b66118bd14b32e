/*
 * Runs one of several actions on a single captured object, chosen by an integer id fixed at
 * construction. run casts f$0 to the type that id expects, so the id and the object must match or
 * run throws ClassCastException. The branches cover menu invalidation, load-more callbacks,
 * guarded work initialization, an installation registration or refresh, and a routine that starts
 * an in-app interstitial load only when none is running or ready.
 */
package com.applovin.exoplayer2.dispatch

import android.app.Activity

import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.core.app.ActivityCompat

import com.applovin.exoplayer2.m.a.i
import com.applovin.exoplayer2.ui.d
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.firebase.installations.FirebaseInstallations
import com.privenia.app.videodownloader.ads.units.AdInAppInterstitial

import org.jsoup.nodes.`Element$$ExternalSyntheticLambda0`

class `a$$ExternalSyntheticLambda5`(@JvmField val `f$0`: Any, @JvmField val `$r8$classId`: Int) : Runnable {
    // The class id selects which merged lambda body runs.
    override fun run() {
        when (this.`$r8$classId`) {
            0 -> a.`$r8$lambda$rQYOHVMLab4BcLxJEPQbgUs3jM0`(this.`f$0` as a)
            1 -> (this.`f$0` as ComponentActivity).invalidateMenu()
            2 -> ComponentDialog.`$r8$lambda$3VrmmHeIN9Sasz9FquQXdvV7x_o`(this.`f$0` as ComponentDialog)
            3 -> ActivityCompat.`$r8$lambda$gwIVdSe1wJYEvrkKzQghxQatlNg`(this.`f$0` as Activity)
            4 -> i.`$r8$lambda$kfKP_Ebov40kVd1GgiFaQtayVqQ`(this.`f$0` as i)
            5 -> d.`$r8$lambda$_tFJtyFKQq_4YJ7WoVq53WQG7fA`(this.`f$0` as d)
            6 -> {
                val module = this.`f$0` as BaseLoadMoreModule
                // If no load-more listener is set, the call is skipped and this run does nothing.
                module.mLoadMoreListener?.onLoadMore()
            }
            7 -> {
                val workInitializer = this.`f$0` as WorkInitializer
                // The guard runs a second object, built from the same initializer with id 9, as
                // its critical section.
                workInitializer.guard.runCriticalSection(`Element$$ExternalSyntheticLambda0`(workInitializer, 9))
            }
            8 -> DefaultAnalyticsCollector.`$r8$lambda$7qCi01KBI5__9dONi6GjpRtM_Pc`(this.`f$0` as DefaultAnalyticsCollector)
            10 -> {
                val installations = this.`f$0` as FirebaseInstallations
                val lockGenerateFid = FirebaseInstallations.lockGenerateFid
                installations.doRegistrationOrRefresh(false)
            }
            else -> {
                // Any id not listed above, 9 included, lands here and expects an
                // AdInAppInterstitial. A new load starts only if none is in progress and no ready
                // ad is already held.
                val adInAppInterstitial = this.`f$0` as AdInAppInterstitial
                if (adInAppInterstitial.isLoading) {
                    LogUtils.d("in app ad is loading, do nothing")
                } else {
                    val interstitialAd = adInAppInterstitial.interstitialAd
                    if (interstitialAd != null && interstitialAd.isReady) {
                        LogUtils.d("in app ad is loaded, do nothing")
                    } else {
                        LogUtils.d("Start load in app ad")
                        // The interstitialAd field is read only after the init call, so the
                        // listener and loadAd act on whatever that call left there. isLoading is
                        // set before loading begins, so a second run during the load takes the
                        // first branch and returns.
                        adInAppInterstitial.initInAppInterstitialAd(adInAppInterstitial.activity)
                        adInAppInterstitial.isLoading = true
                        val interstitialAd2 = adInAppInterstitial.interstitialAd
                        interstitialAd2?.setListener(adInAppInterstitial)
                        val interstitialAd3 = adInAppInterstitial.interstitialAd
                        interstitialAd3?.loadAd()
                    }
                }
            }
        }
    }
}
