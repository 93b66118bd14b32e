/*
 * Supplies ViewPager2 pages, each a NavHostFragment built from one navigation graph id, so the
 * page count equals the number of ids. Callers can find a page's existing fragment in the fragment
 * manager by the tag ViewPager2 gives it. A transaction callback registered at construction makes
 * the fragment manager treat whichever page reaches RESUMED as its primary navigation fragment.
 */
package com.privenia.app.videodownloader.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * An adapter with one page per provided navigation graph id.
 */
class NavHostFragmentAdapter(
    private val manager: FragmentManager,
    lifecycle: Lifecycle,
    val navGraphIds: List<Int>
) : FragmentStateAdapter(manager, lifecycle) {

    override fun getItemCount(): Int {
        return navGraphIds.size
    }

    /**
     * The position indexes navGraphIds directly, so it must stay below getItemCount.
     */
    override fun createFragment(position: Int): Fragment = NavHostFragment.create(navGraphIds[position])

    /**
     * The page's NavHostFragment, or null while it is not created.
     */
    fun elementAt(position: Int): Fragment? = manager.findFragmentByTag("f${getItemId(position)}")

    lateinit var searchNavHost: NavHostFragment

    init {
        // Make the fragment that becomes resumed the primary navigation fragment.
        @Suppress("DEPRECATION")
        registerFragmentTransactionCallback(object : FragmentTransactionCallback() {
            override fun onFragmentMaxLifecyclePreUpdated(fragment: Fragment, maxLifecycleState: Lifecycle.State
            ): OnPostEventListener {
                // Other lifecycle states keep the base callback's default listener.
                return if (maxLifecycleState == Lifecycle.State.RESUMED) {
                    // The listener runs after the max-lifecycle transaction finishes, so the
                    // fragment is already resumed when it becomes primary.
                    OnPostEventListener {
                        // commitNow applies the change at once instead of queuing it behind
                        // pending transactions.
                        fragment.parentFragmentManager.commitNow {
                            setPrimaryNavigationFragment(fragment)
                        }

                    }
                } else super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
            }
        })
    }
}
