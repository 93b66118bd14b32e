/*
 * Collects the Activity for an activity-scoped component and builds it, passing along the
 * singleton and activity-retained parents this builder was created with. activity(...) must be
 * called before build().
 */
package com.privenia.app.videodownloader

import android.app.Activity

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCBuilder`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`, val activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`) : ActivityComponentBuilder {
  var activity: Activity? = null

  public override fun activity(activity: Activity?): ActivityComponentBuilder {
    // A null activity fails here at once with NullPointerException, not later in build().
    this.activity = Preconditions.checkNotNull(activity)
    return this
  }

  public override fun build(): ActivityComponent {
    // Throws IllegalStateException if activity(...) was never called, which keeps the !! below
    // from failing.
    Preconditions.checkBuilderRequirement(activity, Activity::class.java)
    return `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl,
        activityRetainedCImpl, activity!!)
  }
}
