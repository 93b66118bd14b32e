/*
 * Tests the two ways a package name reaches the republish screen. The first is a push message:
 * MainFirebaseMessagingService caches its "package" value on disk and posts a notification whose
 * intent opens MainActivity with that package. The second is a "package" value in remote config.
 * Either way a tap in the activity then navigates to RepublishFragment, whose update button opens
 * a Play Store page. The disk cache entry and the remote config values are shared across tests, so
 * tearDown clears both and fetches again.
 */
package com.privenia.app.videodownloader.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.google.android.material.chip.ChipGroup
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.MainFirebaseMessagingService
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ui.republish.RepublishFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushAndRepublishTest {
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    /**
     * Every notification posted through the app's NotificationManager, as Robolectric records
     * them.
     */
    private val notifications
        get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() = AppHost.installProviders()

    @After
    fun tearDown() {
        AppHost.finish(controller)
        // Removes the cached package and the remote config values, then fetches again so the next
        // test starts with neither.
        CacheDiskStaticUtils.remove("package")
        FirebaseRemoteConfig.values.clear()
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /**
     * Creates a new service each time and passes it a message whose data map is built from the
     * given pairs.
     */
    private fun receive(vararg data: Pair<String, String>) =
        Robolectric.buildService(MainFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("0@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * A missing extra reads as the string "null".
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    /**
     * intent is null for a plain launch. The view is found through a lambda because it only exists
     * once the activity is set up. Five seconds of idle let startup work finish before the tap.
     */
    private fun launchAndTap(intent: Intent?, view: () -> View) {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        AppHost.idle(Duration.ofSeconds(5))
        view().performClick()
        AppHost.idle()
        assertEquals(R.id.republishFragment, activity.findNavController(R.id.main_nav_host).currentDestination!!.id)
    }

    @Test
    fun pushedPackageIsCachedAndItsNotificationOpensTheAppWhereTheSearchHintShowsRepublish() {
        // The gcm.n keys carry a notification title and body next to the package data.
        receive("package" to "com.example.next", "gcm.n.e" to "1", "gcm.n.title" to "New app", "gcm.n.body" to "Get it")
        assertEquals("com.example.next", CacheDiskStaticUtils.getString("package"))
        val notification = notifications.single()
        assertEquals("New app", notification.text(Notification.EXTRA_TITLE))
        assertEquals("Get it", notification.text(Notification.EXTRA_TEXT))
        // The intent wrapped in the notification's pending intent is read back to check its target
        // and extras.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("com.example.next", intent.getStringExtra("package"))
        // Opened from this intent, the activity makes the search hint lead to the republish screen
        // instead of search.
        launchAndTap(intent) { activity.findViewById(R.id.search_hint_container) }
    }

    @Test
    fun messageWithoutDataShowsNothingAndWithoutNotificationPartTheFallbackTexts() {
        // A message with no data posts no notification and caches nothing, so the cache read falls
        // back to "".
        receive()
        assertTrue(notifications.isEmpty())
        assertEquals("", CacheDiskStaticUtils.getString("package", ""))

        // A package without a notification part still posts a notification, using the fallback
        // title and text.
        receive("package" to "com.example.next")
        val notification = notifications.single()
        assertEquals("Update Manager", notification.text(Notification.EXTRA_TITLE))
        assertEquals("You are using an older version. Please update now.", notification.text(Notification.EXTRA_TEXT))
    }

    @Test
    fun remoteConfigPackageMakesAChipOpenRepublishWhoseButtonOpensTheStorePage() {
        // With the package set in remote config, the first chip in the search chip group leads to
        // the republish screen.
        FirebaseRemoteConfig.values["package"] = "com.example.next"
        launchAndTap(null) { activity.findViewById<ChipGroup>(R.id.search_chip_group).getChildAt(0) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
        // The republish screen is a dialog among the nav host's child fragments, and exactly one
        // is expected.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<RepublishFragment>().single()
        dialog.requireView().findViewById<View>(R.id.btn_update).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The store page uses this app's own package id, not the configured one.
        assertEquals("https://play.google.com/store/apps/details?id=com.privenia.app.videodownloader", started.dataString)
    }
}
