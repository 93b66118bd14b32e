/*
 * Gives the singleton component a no-argument hook that Hilt_VideoDownloaderApp.onCreate calls.
 */
package com.privenia.app.videodownloader;

public interface VideoDownloaderApp_GeneratedInjector {
  /**
   * The application has no injected fields, so it is not passed.
   */
  void injectVideoDownloaderApp();
}
