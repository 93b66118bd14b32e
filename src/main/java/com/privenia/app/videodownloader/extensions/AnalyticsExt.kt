/*
 * Logs a screen-view analytics event, passing the given screen name as the event's screen-name
 * parameter.
 */
package com.privenia.app.videodownloader.extensions

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.logScreenName(screenName: String) {
    val screenViewBundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
    }
    logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenViewBundle)
}
