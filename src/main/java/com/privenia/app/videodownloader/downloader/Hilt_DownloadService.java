/*
 * Gives DownloadService a lazily built Hilt service component and injects the service's members
 * through it when the service is created.
 */
package com.privenia.app.videodownloader.downloader;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DownloadService extends Service implements GeneratedComponentManager {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // The double-checked lock on the volatile field builds the manager at most once, even when
    // threads race on the first call.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before Service.onCreate, and the flag stops a second injection. The component
    // is cast to DownloadService_GeneratedInjector, so it must implement that interface.
    if (!injected) {
      injected = true;
      ((DownloadService_GeneratedInjector) this.generatedComponent()).injectDownloadService(
          (DownloadService) this);
    }
    super.onCreate();
  }
}
