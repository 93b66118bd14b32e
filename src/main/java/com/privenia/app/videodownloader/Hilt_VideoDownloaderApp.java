/*
 * Builds the singleton component on first use through ApplicationComponentManager, then runs the
 * application injector before Application.onCreate proceeds. The supplier wraps this application
 * in ApplicationContextModule, so bindings that ask for the application context receive this
 * instance.
 */
package com.privenia.app.videodownloader;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Application base for VideoDownloaderApp; it holds the singleton component, built on first use.
 */
public abstract class Hilt_VideoDownloaderApp extends Application implements GeneratedComponentManager<Object> {
  public boolean injected = false;

  /**
   * The supplier does not run here; ApplicationComponentManager calls it when a component is first
   * requested, so constructing the application does no component work.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerVideoDownloaderApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_VideoDownloaderApp.this))
          .build();
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injects before the subclass's onCreate body runs.
    if (!injected) {
      // Set before the injector call, so a repeated onCreate or a throwing injector does not
      // inject a second time.
      injected = true;
      ((VideoDownloaderApp_GeneratedInjector) generatedComponent()).injectVideoDownloaderApp();
    }
    super.onCreate();
  }
}
