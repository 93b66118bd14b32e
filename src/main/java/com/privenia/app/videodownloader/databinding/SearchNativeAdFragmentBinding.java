package com.privenia.app.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the search native ad. searchNativeAdLayout is a non-null card view under a
 * ConstraintLayout root.
 */
public final class SearchNativeAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView searchNativeAdLayout;

  public SearchNativeAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView searchNativeAdLayout) {
    this.rootView = rootView;
    this.searchNativeAdLayout = searchNativeAdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
