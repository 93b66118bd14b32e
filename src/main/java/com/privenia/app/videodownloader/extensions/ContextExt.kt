/*
 * Checks whether the device supports picture-in-picture and formats millisecond durations as
 * localized text. The string resources choose the final layout.
 */
package com.privenia.app.videodownloader.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.privenia.app.videodownloader.R
import kotlin.math.floor

fun Activity.checkPIP(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

/**
 * Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, so 2 leftover minutes and 5 seconds go to
 * the hour format.
 */
fun millisToText(context: Context, millis: Long): String {
    val formattedDuration: String
    val seconds: Long = floor(millis.toDouble() / 1000.0).toLong()
    val minutes = seconds / 60
    val hours = minutes / 60
    val minutesFormatted = minutes - hours * 60
    val secondsFormatted = seconds - minutes * 60
    when {
        // Zero or negative input is checked first, before the hour and minute branches.
        millis <= 0 -> formattedDuration = context.getString(R.string.zero_duration_default)
        hours > 0 -> formattedDuration = context.getString(R.string.hour_duration_format, hours, minutesFormatted, secondsFormatted)
        else -> formattedDuration = context.getString(R.string.minute_duration_format).format(minutesFormatted, secondsFormatted)
    }
    return formattedDuration
}
