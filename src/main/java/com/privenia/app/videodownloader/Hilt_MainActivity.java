/*
 * Ties MainActivity to an activity-scoped component that is built lazily under
 * componentManagerLock. inject() casts that component to MainActivity_GeneratedInjector to fill
 * the activity's fields. getDefaultViewModelProviderFactory passes the framework factory through
 * DefaultViewModelFactories, so view models draw on the same component. Subclass code that reads
 * injected fields has to run after super.onCreate, because injection happens from the listener.
 */
package com.privenia.app.videodownloader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Activity base for MainActivity: injects when the context becomes available (in
 * super.onCreate) and gives view models the Hilt factory.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Null until generatedComponent() first runs; volatile so the unlocked null check sees a manager
   * that another thread has published.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking, so concurrent callers create only one component manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so if injection throws it is not attempted
      // again.
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
