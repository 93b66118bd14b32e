/*
 * Navigates through the activity's main nav host rather than the fragment's own controller. The
 * directions variant unpacks the action id and arguments.
 */
package com.privenia.app.videodownloader.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.privenia.app.videodownloader.R

fun Fragment.goByActivity(@IdRes resId: Int) =
    requireActivity().findNavController(R.id.main_nav_host).navigate(resId, null)

fun Fragment.goByActivity(directions: NavDirections
) = requireActivity().findNavController(R.id.main_nav_host)
    .navigate(directions.actionId, directions.arguments)
