/*
 * Boots MainActivity under Robolectric the way a device would. It installs the manifest's
 * providers and the media store, turns on picture-in-picture, runs the activity through setup,
 * then lets five seconds of main-looper time pass so the splash has ended. Tests also use it to
 * drive the looper, to read the current nav destination and to tear down. Tearing down clears
 * Firebase, so the next start initializes it again.
 */
package com.privenia.app.videodownloader

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.util.ReflectionHelpers.setStaticField
import mediastore.MediaStoreHost
import java.time.Duration

/** Opens the app in Robolectric as a user would: MainActivity, then the splash gives way. */
object AppHost {
    fun start(): ActivityController<MainActivity> {
        installProviders()
        // A phone has picture-in-picture; Robolectric's package manager doesn't declare it.
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Five seconds covers the one-second splash delay and the work posted after it. idleFor
        // advances Robolectric's clock rather than waiting in real time.
        idle(Duration.ofSeconds(5))
        return controller
    }

    /**
     * Android creates the manifest's providers at process start (FirebaseInitProvider sets up
     * Firebase, androidx.startup its initializers); Robolectric creates one only when its authority
     * is first resolved, so the host creates them here, and the device's media store (stubs/).
     */
    @Suppress("UNCHECKED_CAST")
    fun installProviders() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        // Providers are created with the highest initOrder first, as Android orders them. A
        // package with no providers gives null and skips the loop.
        info.providers?.sortedByDescending { it.initOrder }?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Only a newly created store clears deleteRequests. When one is already registered, as
        // after DownloadsTest's setUp followed by AppHost.start, its rows and recorded deletes
        // stay.
        if (ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI) !is MediaStoreHost) {
            MediaStoreHost.deleteRequests.clear()
            Robolectric.buildContentProvider(MediaStoreHost::class.java).create(MediaStore.AUTHORITY)
        }
    }

    /** Runs [block] with `Build.VERSION.SDK_INT` set to [sdk]: every test runs on SDK 35. */
    fun <T> onSdk(sdk: Int, block: () -> T): T {
        // The finally restores the real value even when block throws, so one test's SDK level
        // cannot leak into the next.
        val real = Build.VERSION.SDK_INT
        setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            return block()
        } finally {
            setStaticField(Build.VERSION::class.java, "SDK_INT", real)
        }
    }

    fun idle(duration: Duration = Duration.ZERO) {
        // idleFor runs the tasks due within the duration; the following idle runs whatever those
        // tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun currentFragment(activity: MainActivity): Fragment? {
        // The cast throws if main_nav_host holds no NavHostFragment. The result is null when no
        // destination has been made primary.
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    fun finish(controller: ActivityController<MainActivity>?) {
        // Null-safe, so a test whose start never assigned a controller can still tear down.
        controller?.pause()?.stop()?.destroy()
        FirebaseApp.clearInstancesForTest()
    }
}
