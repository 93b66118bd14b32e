/*
 * Inflates the error_view layout, fills in a title and an icon, and centres the content container
 * in its RelativeLayout root. Required children are checked in a fixed order, and the first one
 * that is missing aborts the call.
 */
package com.privenia.app.videodownloader.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBindings

import com.privenia.app.videodownloader.R

object ErrorUtils {
    /**
     * Throws NullPointerException if a required child is absent, and ClassCastException if the
     * layout root is not a RelativeLayout. The caller must attach the returned view itself.
     */
    fun getView(
        inflater: LayoutInflater,
        @StringRes title: Int,
        @DrawableRes icon: Int
    ): RelativeLayout {
        // With a null parent, the root is not attached and its own layout_ attributes are not
        // turned into LayoutParams.
        val view = inflater.inflate(R.layout.error_view, null, false)
        // Tracks the first required child that could not be found
        var missingId = R.id.error_container
        val errorContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.error_container)
        if (errorContainer != null) {
            missingId = R.id.img_error
            val imgError = ViewBindings.findChildViewById<ImageButton>(view, R.id.img_error)
            if (imgError != null) {
                missingId = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                if (tvTitle != null) {
                    val root = view as RelativeLayout
                    tvTitle.setText(title)
                    imgError.setImageResource(icon)

                    // Keeps the container's existing params when it has them; otherwise it falls
                    // back to wrap_content in both directions.
                    val layoutParams = errorContainer.layoutParams as RelativeLayout.LayoutParams? ?:
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            )
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    errorContainer.layoutParams = layoutParams
                    return root
                }
            }
        }
        // For example, if img_error is absent, missingId still holds img_error, so the message
        // names that entry.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
