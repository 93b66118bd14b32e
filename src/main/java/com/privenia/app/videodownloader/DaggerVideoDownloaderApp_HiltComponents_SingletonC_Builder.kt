/*
 * Entry point for the application-wide component. Set the ApplicationContextModule, then call
 * build() to get the SingletonCImpl from which every other component builder is reached.
 */
package com.privenia.app.videodownloader

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.Preconditions

/**
 * Takes the application context module, the singleton component's only requirement.
 */
public class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$Builder` {
  private var applicationContextModule: ApplicationContextModule? = null

  public fun applicationContextModule(applicationContextModule: ApplicationContextModule?):
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$Builder` {
    // A null module is rejected here with NullPointerException instead of at build time.
    this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
    return this
  }

  public fun build(): `VideoDownloaderApp_HiltComponents$SingletonC` {
    // Throws IllegalStateException when the module was never set, which guards the !! below.
    Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
    return `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`(applicationContextModule!!)
  }
}
