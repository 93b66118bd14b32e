/*
 * Builds the navigation directions for the global quality-dialog action. The companion factory
 * wraps a Video and an optional type string in a private NavDirections. That object rebuilds its
 * argument Bundle each time arguments is read.
 */
package com.privenia.app.videodownloader

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.privenia.app.videodownloader.model.Video
import java.io.Serializable

class MainNavDirections private constructor() {
  private data class ActionGlobalQualityDialog(
    val video: Video,
    val type: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_quality_dialog

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Video is stored as a Parcelable if it implements Parcelable, otherwise as a Serializable.
      // If it implements neither, reading arguments throws at runtime.
      if (Parcelable::class.java.isAssignableFrom(Video::class.java)) {
        result.putParcelable("video", this.video as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Video::class.java)) {
        result.putSerializable("video", this.video as Serializable)
      } else {
        throw UnsupportedOperationException(Video::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A null type is stored as a null string under "type".
      result.putString("type", this.type)
      return result
    }
  }

  companion object {
    public fun actionGlobalQualityDialog(video: Video, type: String?): NavDirections =
        ActionGlobalQualityDialog(video, type)
  }
}
