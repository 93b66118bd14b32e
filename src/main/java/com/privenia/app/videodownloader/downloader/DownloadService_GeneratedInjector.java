/*
 * Injector contract that fills in a DownloadService's dependencies.
 */
package com.privenia.app.videodownloader.downloader;

public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService downloadService);
}
