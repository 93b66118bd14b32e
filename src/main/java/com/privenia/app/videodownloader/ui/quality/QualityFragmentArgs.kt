/*
 * Rebuilds the quality screen's navigation arguments from a Bundle, requiring a non-null Video
 * under "video" and a non-null String under "type". fromBundle sets the class loader, reads each
 * key in turn, and throws rather than return partial arguments. equals, hashCode and toString all
 * use both fields.
 */
package com.privenia.app.videodownloader.ui.quality

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.privenia.app.videodownloader.model.Video
import java.io.Serializable

class QualityFragmentArgs(
  public val video: Video,
  public val type: String
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is QualityFragmentArgs) {
      return false
    }
    var result = true
    result = result && video == other.video
    result = result && type == other.type
    return result
  }

  public override fun hashCode(): Int {
    var result = video.hashCode()
    // Folds both fields together with the usual multiplier 31, matching equals, so two args with
    // the same video and type hash alike.
    result = 31 * result + type.hashCode()
    return result
  }

  public override fun toString(): String {
    return "QualityFragmentArgs(video=$video, type=$type)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): QualityFragmentArgs {
      // The class loader has to be set before get() so a parcelled Video can be rebuilt with this
      // app's classes.
      bundle.setClassLoader(QualityFragmentArgs::class.java.getClassLoader())
      val __video : Video?
      if (bundle.containsKey("video")) {
        // The check runs on the Video class itself, so the else branch is reached only if Video
        // implements neither interface.
        if (Parcelable::class.java.isAssignableFrom(Video::class.java) ||
            Serializable::class.java.isAssignableFrom(Video::class.java)) {
          __video = bundle.get("video") as Video?
        } else {
          throw UnsupportedOperationException(Video::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__video == null) {
          throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
      }
      val __type : String?
      if (bundle.containsKey("type")) {
        if (bundle.getString("type") != null) {
          __type = bundle.getString("type")!!
        } else {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return QualityFragmentArgs(__video, __type)
    }
  }
}
