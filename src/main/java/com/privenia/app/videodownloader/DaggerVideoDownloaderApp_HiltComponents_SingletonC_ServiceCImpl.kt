/*
 * Injects DownloadService with the singleton file manager and a DAO taken from the singleton
 * database.
 */
package com.privenia.app.videodownloader

import com.privenia.app.videodownloader.downloader.DownloadService

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ServiceCImpl`(
  val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`
) : `VideoDownloaderApp_HiltComponents$ServiceC`() {
  public override fun injectDownloadService(downloadService: DownloadService) {
    downloadService.fileManager = singletonCImpl.providesFileManagerProvider.get()
    // The DAO is fetched from the cached database on every injection; the DAO itself is not cached
    // here.
    downloadService.videoAndDownloadDao = singletonCImpl.videoAndDownloadDao()
  }
}
