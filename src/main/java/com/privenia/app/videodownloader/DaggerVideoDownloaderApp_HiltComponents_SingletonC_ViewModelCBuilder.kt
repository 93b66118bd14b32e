/*
 * Builds the view model component once both a SavedStateHandle and a ViewModelLifecycle are set.
 * build() checks both, but neither is passed to ViewModelCImpl, which receives only the singleton
 * and activity-retained parents.
 */
package com.privenia.app.videodownloader

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ViewModelCBuilder`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`, val activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`) : ViewModelComponentBuilder {
  var savedStateHandle: SavedStateHandle? = null

  var viewModelLifecycle: ViewModelLifecycle? = null

  public override fun savedStateHandle(handle: SavedStateHandle?): ViewModelComponentBuilder {
    // A null handle fails here at once with NullPointerException.
    this.savedStateHandle = Preconditions.checkNotNull(handle)
    return this
  }

  public override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle?):
      ViewModelComponentBuilder {
    // Unlike savedStateHandle, null is stored here without complaint and is only rejected later in
    // build().
    this.viewModelLifecycle = viewModelLifecycle
    return this
  }

  public override fun build(): ViewModelComponent {
    // Each check throws IllegalStateException for a missing value. The handle is checked first, so
    // with both missing the error names SavedStateHandle.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle::class.java)
    return `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl,
        activityRetainedCImpl)
  }
}
