/*
 * Turns the inflated main activity layout into a typed holder. inflate inflates that layout with
 * no parent and passes it to bind. bind looks up the required nav host child and builds the
 * binding, or throws naming the missing id. bind casts its root to FrameLayout, so it accepts only
 * this layout's root.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privenia.app.videodownloader.R;

/**
 * Binding for the main activity: a FrameLayout root holding the main nav host.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView mainNavHost;

  public ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView mainNavHost) {
    this.rootView = rootView;
    this.mainNavHost = mainNavHost;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root comes back detached, and the caller
    // places it.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      id = R.id.main_nav_host;
      FragmentContainerView mainNavHost = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHost == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root that is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, mainNavHost);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
