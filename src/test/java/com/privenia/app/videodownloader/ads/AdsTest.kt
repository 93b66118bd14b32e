/*
 * Robolectric tests of the ad units, reached through MainActivity's appLovinAdManager. Each test
 * boots the app, moves Robolectric's clock with idle to reach load and reload points, then checks
 * which ads are ready or shown. tearDown resets the shared switches that tests set (failLoads and
 * the remote config values), so test order does not matter. The last three tests call the units
 * and getVideosWithAds directly, with no running app.
 */
package com.privenia.app.videodownloader.ads

import android.app.Activity
import android.widget.RadioButton
import android.widget.TextView
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.MainContentProvider
import com.privenia.app.videodownloader.MainNavDirections
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.units.AdDownloadInterstitial
import com.privenia.app.videodownloader.ads.units.AdRecyclerNative
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.getVideosWithAds
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.RecyclerNativeAd
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.VideoAndLink
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale
import kotlin.concurrent.thread

/** The ads as a user meets them: MainActivity inits the AppLovin stand-in, loads come staggered. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Throws until a test assigns controller through AppHost.start.
     */
    private val activity get() = controller!!.get()
    private val ads get() = activity.appLovinAdManager

    @After
    fun tearDown() {
        AppHost.finish(controller)
        AppLovinSdk.failLoads = false
        FirebaseRemoteConfig.values.clear()
    }

    /**
     * The ids v0, v1 and so on match the Download rows the list test inserts, so each download
     * finds its video.
     */
    private fun video(i: Int) = Video("v$i", "Title $i", "Artist", "", "", "http://v/$i", 1000)

    private fun idle(seconds: Long) = AppHost.idle(Duration.ofSeconds(seconds))

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * The nav host's children: the current destination plus any dialog destinations shown over it.
     */
    private fun navFragments() =
        activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments

    private fun menu() = activity.findViewById<BottomNavigationView>(R.id.home_bottom_menu)

    @Test
    fun searchPageShowsOpenInterstitialAndNativeAd() {
        controller = AppHost.start()
        // shown, then hidden: the unit drops the shown ad
        assertNull(ads.adOpenInterstitial!!.maxInterstitialAd)
        // Start already idled five seconds, long enough for the search page's native ad to fill
        // its container.
        val container = activity.findViewById<View>(R.id.search_native_ad_container)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals("Sponsored", container.text(R.id.ad_headline))
    }

    @Test
    fun pageChangeShowsInAppInterstitialThenReloadsIn4Minutes() {
        controller = AppHost.start()
        val inApp = ads.adInAppInterstitial!!
        // Right after start the in-app ad is not ready yet; 240 s, the 4-minute reload delay, must
        // pass first.
        assertNotEquals(true, inApp.interstitialAd?.isReady)
        idle(240)
        assertTrue(inApp.interstitialAd!!.isReady)
        // A bottom menu switch counts as a page change. It shows the ready ad, so no ad is ready
        // again until another 240 s pass.
        menu().selectedItemId = R.id.download_nav
        idle(1)
        assertNotEquals(true, inApp.interstitialAd?.isReady)
        idle(240)
        assertTrue(inApp.interstitialAd!!.isReady)
    }

    @Test
    fun downloadStartShowsDownloadInterstitial() {
        controller = AppHost.start()
        // 15 s lets the download interstitial load after start.
        idle(15)
        val unit = ads.adDownloadInterstitial!!
        val loaded = unit.interstitialAd!!
        assertTrue(loaded.isReady)
        val v = video(1)
        activity.findNavController(R.id.main_nav_host).navigate(MainNavDirections.actionGlobalQualityDialog(v, "download"))
        idle(1)
        // Setting the ViewModel's link directly skips extraction, so the dialog gets its quality
        // list at once.
        ViewModelProvider(activity)[ExtractLinkViewModel::class.java]._videoAndLink.value =
            VideoAndLink(v, Link("v1", "http://v/1.mp4"), false)
        idle(1)
        val dialog = navFragments().filterIsInstance<DialogFragment>().single().dialog!!
        // The dialog's radio buttons use the quality label's hashCode as their view id.
        dialog.findViewById<RadioButton>("144p".hashCode()).isChecked = true
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        idle(1)
        // The OK press starts the download service with type download.
        assertEquals("download", shadowOf(activity).nextStartedService.getStringExtra("type"))
        // shown and hidden: a fresh ad is loaded for the next download
        assertNotSame(loaded, unit.interstitialAd)
        assertTrue(unit.interstitialAd!!.isReady)
    }

    @Test
    fun downloadsListShowsRecyclerAdsBetweenRows() {
        controller = AppHost.start()
        idle(10)
        val dao = EntryPointAccessors.fromApplication(activity.application,
            MainContentProvider.AppContentProviderEntryPoint::class.java).videoAndDownloadDao()
        // Room refuses main-thread queries, so the inserts run on a worker thread that is joined
        // before the test goes on.
        thread {
            dao.insertVideos(ArrayList((0..6).map { video(it) }))
            dao.insertDownloads(ArrayList((0..6).map { Download("v$it", "144p", status = 3) }))
        }.join()
        menu().selectedItemId = R.id.download_nav
        idle(0)
        val rv = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits up to about 10 s for the second row to bind, pumping the looper between sleeps
        // while the list loads off the main thread.
        for (i in 0..100) if (rv.findViewHolderForAdapterPosition(1) == null) { idle(0); Thread.sleep(100) }
        // Seven downloads become nine rows: view type 4 (an ad) sits at positions 1 and 7, and
        // type 0 marks the downloads around them.
        assertEquals(listOf(0, 4, 0, 0, 0, 0, 0, 4, 0), (0 until rv.adapter!!.itemCount).map { rv.adapter!!.getItemViewType(it) })
        assertEquals("Sponsored", rv.findViewHolderForAdapterPosition(1)!!.itemView.text(R.id.ad_headline))
    }

    @Test
    fun backOnFirstPageShowsExitAdWhoseExitAndCancelLeave() {
        // With ad_exit set to AppLovin, back on the first page opens the exit sheet instead of
        // leaving.
        FirebaseRemoteConfig.values["ad_exit"] = "AppLovin"
        // Runs twice, first pressing exit and then cancelling the sheet. Each round restarts the
        // app, so the finished activity of round one does not carry over.
        for (cancel in listOf(false, true)) {
            AppHost.finish(controller)
            controller = AppHost.start()
            // 30 s lets the exit native ad load before back is pressed.
            idle(30)
            activity.onBackPressedDispatcher.onBackPressed()
            idle(0)
            val sheet = navFragments().filterIsInstance<ExitNativeAdMaxFragment>().single()
            assertEquals("Sponsored", sheet.requireView().text(R.id.ad_headline))
            assertFalse(activity.isFinishing)
            if (cancel) sheet.dialog!!.cancel() else sheet.requireView().findViewById<View>(R.id.btn_exit).performClick()
            idle(0)
            // Either way of closing the sheet finishes the activity.
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun failedLoadsAreRetried() {
        FirebaseRemoteConfig.values["ad_exit"] = "AppLovin"
        // Every load fails from the start, so no unit gets a ready ad.
        AppLovinSdk.failLoads = true
        // an init that answers with no country code is asked for again by the next load
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("en"))
        controller = AppHost.start()
        // The default locale is changed only for the start and restored at once, so later steps
        // see the original.
        Locale.setDefault(locale)
        // With loads failing, start does not create the download interstitial unit.
        assertNull(ads.adDownloadInterstitial)
        ads.loadDownloadInterstitialAd(activity)
        // 241 s passes the 4-minute retry point while loads still fail, so nothing becomes ready.
        idle(241)
        assertFalse(ads.hasRecyclerNativeAd())
        assertNull(ads.adDownloadInterstitial!!.interstitialAd)
        assertNotEquals(true, ads.adInAppInterstitial!!.interstitialAd?.isReady)
        AppLovinSdk.failLoads = false
        // Once loads succeed, a new download load and another 250 s bring every unit to ready.
        ads.loadDownloadInterstitialAd(activity)
        idle(250)
        // recycler refresh and in-app retry, each 4 minutes on
        assertTrue(ads.hasRecyclerNativeAd())
        assertTrue(ads.adInAppInterstitial!!.interstitialAd!!.isReady)
        assertTrue(ads.adDownloadInterstitial!!.interstitialAd!!.isReady)
        // no exit ad: back on the first page leaves at once
        activity.onBackPressedDispatcher.onBackPressed()
        idle(0)
        assertTrue(activity.isFinishing)
    }

    /**
     * Builds a manager with only the recycler unit: its batch holds the given ads, the backup list
     * is empty and no ads are cached by key.
     */
    private fun managerWith(vararg ads: MaxAd) = AppLovinAdManager().apply {
        adRecyclerNative = AdRecyclerNative(Robolectric.buildActivity(Activity::class.java).get()).apply {
            recyclerNativeAds = arrayListOf(*ads)
            recyclerBackupNativeAds = ArrayList()
            cachedNativeAds = HashMap()
        }
    }

    /**
     * The indexes of the ad rows in a mixed list.
     */
    private fun List<ItemWithAds>.adAt() = indices.filter { this[it] is RecyclerNativeAd }

    @Test
    fun getVideosWithAdsPlacesAnAdEvery6VideosAndABigOneAtIndex1() {
        val videos = (0..12).map { video(it) }
        // A manager with no recycler unit returns the 13 videos unchanged.
        assertEquals(videos, videos.getVideosWithAds(1, AppLovinAdManager(), true))
        val m = managerWith(MaxAd("a", null), MaxAd("b", null))
        val list = videos.getVideosWithAds(1, m, true)
        // 13 videos get ads after the 1st, 6th and 12th video, at indices 1, 7 and 14, for 16 rows
        // in all.
        assertEquals(listOf(1, 7, 14), list.adAt())
        // The ad at index 1 has item type 3; the later ones have type 4.
        assertEquals(listOf(3, 4, 4), list.filterIsInstance<RecyclerNativeAd>().map { it.itemType })
        // a reload empties the batch: known keys keep their ad, new keys take the backup
        val backup = MaxAd("c", null)
        m.adRecyclerNative!!.recyclerNativeAds!!.clear()
        m.adRecyclerNative!!.recyclerBackupNativeAds!!.add(backup)
        assertEquals(list, videos.getVideosWithAds(1, m, true))
        // Three videos on page 2 with false put a single ad after all three, at index 3, and none
        // at index 1.
        assertEquals(listOf(3), videos.take(3).getVideosWithAds(2, m, false).adAt())
        val four = videos.take(4).getVideosWithAds(3, m, false)
        // Four videos on page 3 put ads at 1 and 5. Their keys are new, so both take the backup.
        assertEquals(listOf(1, 5), four.adAt())
        assertTrue(four.all { it !is RecyclerNativeAd || it.nativeAd === backup && it.itemType == 4 })
    }

    @Test
    fun downloadInterstitialLoadsOnlyWhenNeitherLoadingNorReady() {
        // Counts the loadAd calls made through the override.
        var loads = 0
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val unit = AdDownloadInterstitial(activity)
        unit.interstitialAd = object : MaxInterstitialAd("d", activity) {
            override fun loadAd() { loads++; super.loadAd() }
        }
        // The second call comes before the looper runs, sees a load in progress and skips.
        unit.loadDownloadInterstitialAd(activity)
        unit.loadDownloadInterstitialAd(activity)
        AppHost.idle()
        // After idle the ad is ready, so this third call skips too, and only one load happens in
        // all.
        unit.loadDownloadInterstitialAd(activity)
        assertEquals(1, loads)
        assertTrue(unit.interstitialAd!!.isReady)
    }
}
