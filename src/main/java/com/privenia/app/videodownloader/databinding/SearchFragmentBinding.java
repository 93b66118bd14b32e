/*
 * Binds the search_fragment layout, whose root is a NestedScrollView holding a ChipGroup, a hint
 * container and a container for a native ad fragment. inflate creates the views without attaching
 * and passes them to bind. bind finds the three children by id in order and throws
 * NullPointerException naming the first one not present.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import com.privenia.app.videodownloader.R;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ChipGroup searchChipGroup;

  @NonNull
  public final ConstraintLayout searchHintContainer;

  @NonNull
  public final FragmentContainerView searchNativeAdContainer;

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

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The root is added to parent only when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // Checked first, so search_chip_group is reported whenever it is missing, even if later
      // views are missing too.
      id = R.id.search_chip_group;
      ChipGroup searchChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchChipGroup == null) {
        break missingId;
      }

      id = R.id.search_hint_container;
      ConstraintLayout searchHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHintContainer == null) {
        break missingId;
      }

      // The ad container must be a FragmentContainerView; another view type with this id throws
      // ClassCastException.
      id = R.id.search_native_ad_container;
      FragmentContainerView searchNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchNativeAdContainer == null) {
        break missingId;
      }

      // Unlike most layouts here, the root is cast to NestedScrollView, so the layout root must be
      // one.
      return new SearchFragmentBinding((NestedScrollView) rootView, searchChipGroup,
          searchHintContainer, searchNativeAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
