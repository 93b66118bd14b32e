/*
 * Collects a Fragment and builds a fragment component tied to the given singleton and activity
 * components. build() only checks that a fragment was supplied and does not pass it on.
 * activityRetainedCImpl is accepted but not stored.
 */
package com.privenia.app.videodownloader

import androidx.fragment.app.Fragment

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$FragmentCBuilder`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`, activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`, val activityCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl`) : FragmentComponentBuilder {
  var fragment: Fragment? = null

  public override fun fragment(fragment: Fragment?): FragmentComponentBuilder {
    // A null fragment fails immediately with NullPointerException.
    this.fragment = Preconditions.checkNotNull(fragment)
    return this
  }

  public override fun build(): FragmentComponent {
    // Throws IllegalStateException if fragment(...) was not called before build().
    Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
    return `DaggerVideoDownloaderApp_HiltComponents_SingletonC$FragmentCImpl`(singletonCImpl,
        activityCImpl)
  }
}
