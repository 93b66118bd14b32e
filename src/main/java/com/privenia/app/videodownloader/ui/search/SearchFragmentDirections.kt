/*
 * Builds the navigation action from the search screen to the search detail screen. It packs the
 * nullable suggest string into a Bundle under the same key that
 * SearchDetailFragmentArgs.fromBundle reads. Instances are created only through the companion
 * factory.
 */
package com.privenia.app.videodownloader.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privenia.app.videodownloader.R

internal class SearchFragmentDirections private constructor() {
  private data class ActionSearchToSearchDetail(
    val suggest: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_search_to_search_detail

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("suggest", this.suggest)
        return result
      }
  }

  companion object {
    fun actionSearchToSearchDetail(suggest: String?): NavDirections =
        ActionSearchToSearchDetail(suggest)
  }
}
