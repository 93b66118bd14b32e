package com.privenia.app.videodownloader

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Opens the app in Robolectric as a user would: MainActivity, then the splash gives way. */
object AppHost {
    fun start(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(Duration.ofSeconds(5))
        return controller
    }

    fun idle(duration: Duration = Duration.ZERO) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun currentFragment(activity: MainActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    fun finish(controller: ActivityController<MainActivity>?) {
        controller?.pause()?.stop()?.destroy()
        FirebaseApp.clearInstancesForTest()
    }
}
