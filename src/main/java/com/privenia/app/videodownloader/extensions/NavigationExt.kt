package com.privenia.app.videodownloader.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController

/**
 * Uses the host activity's nav controller, not the fragment's. requireActivity throws if the
 * fragment is not attached.
 */
fun goByActivity(@IdRes resId: Int, fragment: Fragment) =
    fragment.requireActivity().findNavController().navigate(resId, null)

fun goByActivity(fragment: Fragment,
              directions: NavDirections
) = fragment.requireActivity().findNavController()
    .navigate(directions.actionId, directions.arguments)
