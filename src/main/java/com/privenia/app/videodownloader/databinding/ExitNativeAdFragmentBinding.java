/*
 * Binds the exit_native_ad_fragment layout, exposing its root and two MaterialCardViews. inflate
 * creates the views and hands them to bind, which looks each id up in a fixed order and throws
 * NullPointerException naming the first one not found.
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

  @NonNull
  public static ExitNativeAdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. When attachToParent is true the root is added
    // separately, so a null parent then throws.
    View root = inflater.inflate(R.layout.exit_native_ad_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitNativeAdFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // btn_exit is checked first, so a layout missing both cards reports btn_exit.
      id = R.id.btn_exit;
      MaterialCardView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.exit_native_ad_layout;
      MaterialCardView exitNativeAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitNativeAdLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ExitNativeAdFragmentBinding((ConstraintLayout) rootView, btnExit,
          exitNativeAdLayout);
    }
    // Resolves the failed id to its resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
