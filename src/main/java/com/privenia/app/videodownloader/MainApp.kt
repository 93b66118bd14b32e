/*
 * Holds three compile-time Long constants, 10000 to 30000, in one singleton object.
 */
package com.privenia.app.videodownloader

/**
 * Delays of the first ad loads after the SDK init.
 */
object MainApp {
    const val RECYCLERVIEW_LOAD_AD_DELAY = 10000L
    const val DOWNLOAD_INTERSTITIAL_AD_DELAY = 15000L
    const val EXIT_NATIVE_AD_DELAY = 30000L
}
