/*
 * Forwards the global quality-dialog action to MainNavDirections with the given video and type;
 * the private constructor leaves only the companion function usable.
 */
package com.privenia.app.videodownloader.ui.quality

import androidx.navigation.NavDirections
import com.privenia.app.videodownloader.MainNavDirections
import com.privenia.app.videodownloader.model.Video

public class QualityFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalQualityDialog(video: Video, type: String?): NavDirections =
        MainNavDirections.actionGlobalQualityDialog(video, type)
  }
}
