/*
 * Gives typed access to the quality_fragment layout: OK and Cancel buttons, a loading progress
 * bar, a RadioGroup, and three text views for title, info and error. inflate creates the tree
 * unattached and passes it to bind. bind looks up the seven children in a fixed order and throws
 * NullPointerException with the resource name of the first one that is absent.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privenia.app.videodownloader.R;

public final class QualityFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RadioGroup qualityGroup;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  public QualityFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ProgressBar loadingProgress,
      @NonNull RadioGroup qualityGroup, @NonNull TextView tvError, @NonNull TextView tvInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.loadingProgress = loadingProgress;
    this.qualityGroup = qualityGroup;
    this.tvError = tvError;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root itself. When attachToParent is true, the
    // caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.quality_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // The seven lookups run from btn_cancel to tv_title. When several views are missing, only
      // the first is reported.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      // loading_progress is a resource id also used by other layouts. The lookup is confined to
      // this rootView's descendants, so another layout's view never matches.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.quality_group;
      // Found by id and cast to RadioGroup. A view with this id of another type throws
      // ClassCastException rather than the missing-view error.
      RadioGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout.
      return new QualityFragmentBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          loadingProgress, qualityGroup, tvError, tvInfo, tvTitle);
    }
    // Resolves the id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
