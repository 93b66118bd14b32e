/*
 * Opens an app's store listing with a market-scheme VIEW intent. Only if no activity handles that
 * does it open the web details page for the same package id.
 */
package com.privenia.app.videodownloader.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object StoreUtils {
    /**
     * Opens the store app on the package's page, or the Play Store web page without a store app.
     */
    fun openStoreWithPackage(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // If nothing handles this intent either, the ActivityNotFoundException reaches the
            // caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
