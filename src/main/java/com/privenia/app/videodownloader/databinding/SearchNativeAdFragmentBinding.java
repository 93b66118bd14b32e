/*
 * Binds the search_native_ad_fragment layout, a ConstraintLayout root with one MaterialCardView,
 * search_native_ad_layout. inflate builds the views and bind resolves the card, throwing
 * NullPointerException with its resource name if the layout lacks it.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import com.privenia.app.videodownloader.R;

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

  @NonNull
  public static SearchNativeAdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. attachToParent then adds the root to parent, so parent must not be null
    // in that case.
    View root = inflater.inflate(R.layout.search_native_ad_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNativeAdFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      id = R.id.search_native_ad_layout;
      // Only descendants of rootView are searched, so the root itself never matches this id.
      MaterialCardView searchNativeAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchNativeAdLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new SearchNativeAdFragmentBinding((ConstraintLayout) rootView, searchNativeAdLayout);
    }
    // The resource name makes the error point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
