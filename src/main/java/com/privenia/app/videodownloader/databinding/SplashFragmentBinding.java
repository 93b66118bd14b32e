/*
 * Binds the splash_fragment layout, a ConstraintLayout root with one ImageView, ic_splash_thumb.
 * inflate builds the tree and bind finds the image by id, failing with NullPointerException naming
 * that id if it is absent.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privenia.app.videodownloader.R;

public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icSplashThumb;

  public SplashFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icSplashThumb) {
    this.rootView = rootView;
    this.icSplashThumb = icSplashThumb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      id = R.id.ic_splash_thumb;
      // Any view with this id that is not an ImageView throws ClassCastException instead of the
      // missing-view error.
      ImageView icSplashThumb = ViewBindings.findChildViewById(rootView, id);
      if (icSplashThumb == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout.
      return new SplashFragmentBinding((ConstraintLayout) rootView, icSplashThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
