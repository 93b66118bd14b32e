package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the splash screen. icSplashThumb is a non-null image under a ConstraintLayout root.
 */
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

}
