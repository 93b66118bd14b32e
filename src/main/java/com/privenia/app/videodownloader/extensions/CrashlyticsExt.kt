/*
 * Reports a caught exception to Crashlytics, taking the Crashlytics component from the default
 * Firebase app and throwing if it is missing.
 */
package com.privenia.app.videodownloader.extensions

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsExt {
    @JvmStatic
    fun log(exception: Throwable) {
        val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlytics.recordException(exception)
    }
}
