/*
 * Builds an activity-retained component that needs no inputs besides the singleton component it
 * holds. Each build() call returns a new ActivityRetainedCImpl.
 */
package com.privenia.app.videodownloader

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCBuilder`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`) :
    ActivityRetainedComponentBuilder {
  public override fun build(): ActivityRetainedComponent =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
}
