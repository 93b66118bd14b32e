/*
 * Injector contract that fills in a DownloadFragment's dependencies.
 */
package com.privenia.app.videodownloader.ui.download;

public interface DownloadFragment_GeneratedInjector {
  void injectDownloadFragment(DownloadFragment downloadFragment);
}
