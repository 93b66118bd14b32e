/*
 * Checks that MainActivity, started through AppHost, lands on HomeFragment, whose pager and bottom
 * menu each have three entries. Picking the videos item moves the pager to page 2, and a back
 * press returns to page 0.
 */
package com.privenia.app.videodownloader.ui.home

import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewpager2.widget.ViewPager2
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppHost.finish(controller)

    @Test
    fun startReachesHomeWhereTheMenuShowsPagesAndBackReturnsToTheFirst() {
        controller = AppHost.start()
        val activity = controller!!.get()
        val home = AppHost.currentFragment(activity)
        assertTrue(home is HomeFragment)
        val root = home!!.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.home_pager)
        val menu = root.findViewById<BottomNavigationView>(R.id.home_bottom_menu)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, menu.menu.size())

        menu.selectedItemId = R.id.videos_nav
        AppHost.idle()
        assertEquals(2, pager.currentItem)

        // The home screen takes this back press to go back to the first page, so the activity must
        // not be finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertEquals(0, pager.currentItem)
        assertTrue(!activity.isFinishing)
    }
}
