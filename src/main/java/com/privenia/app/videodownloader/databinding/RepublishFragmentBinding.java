/*
 * Binds the republish_fragment layout, whose ConstraintLayout root holds one MaterialButton,
 * btn_update. inflate creates the views and bind resolves the button, failing with
 * NullPointerException naming btn_update if the layout lacks it.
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

import com.google.android.material.button.MaterialButton;

import com.privenia.app.videodownloader.R;

public final class RepublishFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  public RepublishFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUpdate) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RepublishFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root takes parent's layout parameters but stays detached.
    // attachToParent then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.republish_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepublishFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      id = R.id.btn_update;
      // A view with this id that is not a MaterialButton fails with ClassCastException instead of
      // the missing-view message.
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout.
      return new RepublishFragmentBinding((ConstraintLayout) rootView, btnUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
