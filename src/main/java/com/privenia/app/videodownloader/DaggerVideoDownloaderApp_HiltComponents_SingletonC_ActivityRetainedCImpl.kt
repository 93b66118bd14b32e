/*
 * Sits between the singleton and activity components and keeps one lifecycle object per instance.
 * It supplies a RetainedLifecycleImpl cached by DoubleCheck. It hands out activity component
 * builders that carry both this component and its singleton parent.
 */
package com.privenia.app.videodownloader

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck

import javax.inject.Provider

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`) :
    `VideoDownloaderApp_HiltComponents$ActivityRetainedC`() {
  val activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  /**
   * Because of DoubleCheck, every getActivityRetainedLifecycle call on this component returns the
   * same lifecycle object.
   */
  var provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle> =
      DoubleCheck.provider(SwitchingProvider<ActivityRetainedLifecycle>())

  public override fun activityComponentBuilder(): ActivityComponentBuilder =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl,
      activityRetainedCImpl)

  public override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider.get()

  class SwitchingProvider<T : Any> : Provider<T> {
    public override fun `get`(): T {
      // Takes no id and only creates a new RetainedLifecycleImpl. The cast is unchecked, so T must
      // be a type it implements, such as ActivityRetainedLifecycle.
      return RetainedLifecycleImpl() as T
    }
  }
}
