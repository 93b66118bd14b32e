/*
 * Holds the nullable suggest navigation argument and rebuilds it from a Bundle. fromBundle throws
 * if the key is absent, but a key that is present and mapped to null yields a null suggest.
 */
package com.privenia.app.videodownloader.ui.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchDetailFragmentArgs(
  val suggest: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchDetailFragmentArgs {
      bundle.classLoader = SearchDetailFragmentArgs::class.java.classLoader
      val __suggest : String?
      if (bundle.containsKey("suggest")) {
        __suggest = bundle.getString("suggest")
      } else {
        throw IllegalArgumentException("Required argument \"suggest\" is missing and does not have an android:defaultValue")
      }
      return SearchDetailFragmentArgs(__suggest)
    }
  }
}
