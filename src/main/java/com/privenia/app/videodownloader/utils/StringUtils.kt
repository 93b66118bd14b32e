/*
 * Resolves string resources through the injected Application, so callers need no Activity context.
 */
package com.privenia.app.videodownloader.utils

import android.app.Application

import androidx.annotation.StringRes

import javax.inject.Inject

class StringUtils @Inject constructor(private val app: Application) {
    fun getString(@StringRes resId: Int) = app.getString(resId)
}
