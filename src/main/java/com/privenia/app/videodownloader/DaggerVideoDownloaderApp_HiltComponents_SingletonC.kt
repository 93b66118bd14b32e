/*
 * Hands out a fresh builder for the singleton component; every builder() call returns a new
 * Builder instance.
 */
package com.privenia.app.videodownloader

/**
 * The root component's entry: Hilt_VideoDownloaderApp builds the singleton component from here.
 */
public object DaggerVideoDownloaderApp_HiltComponents_SingletonC {
  @JvmStatic
  public fun builder(): `DaggerVideoDownloaderApp_HiltComponents_SingletonC$Builder` =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$Builder`()
}
