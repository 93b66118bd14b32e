package com.privenia.app.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

/**
 * Binding for the search screen. The root is a NestedScrollView, so the chips, hint and ad
 * container scroll together.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ChipGroup searchChipGroup;

  @NonNull
  public final ConstraintLayout searchHintContainer;

  @NonNull
  public final FragmentContainerView searchNativeAdContainer;

  /**
   * All arguments must be non-null. searchNativeAdContainer is a FragmentContainerView, so it
   * hosts a fragment.
   */
  public SearchFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ChipGroup searchChipGroup, @NonNull ConstraintLayout searchHintContainer,
      @NonNull FragmentContainerView searchNativeAdContainer) {
    this.rootView = rootView;
    this.searchChipGroup = searchChipGroup;
    this.searchHintContainer = searchHintContainer;
    this.searchNativeAdContainer = searchNativeAdContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
