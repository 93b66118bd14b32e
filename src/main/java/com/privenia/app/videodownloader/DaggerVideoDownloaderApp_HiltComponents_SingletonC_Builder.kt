package com.privenia.app.videodownloader

/**
 * Declares no members, so it offers nothing to configure or call.
 */
public class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$Builder`
