package com.privenia.app.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the exit screen. btnExit and exitNativeAdLayout are card views that must be non-null
 * and are never reassigned.
 */
public final class ExitNativeAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnExit;

  @NonNull
  public final MaterialCardView exitNativeAdLayout;

  public ExitNativeAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnExit, @NonNull MaterialCardView exitNativeAdLayout) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.exitNativeAdLayout = exitNativeAdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
