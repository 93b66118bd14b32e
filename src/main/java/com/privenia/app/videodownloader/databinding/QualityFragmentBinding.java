package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the quality picker. It holds the choices in qualityGroup, the buttons, a progress
 * bar and three text views.
 */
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

  /**
   * Every argument must be non-null. The fields are final, so the bound views cannot be swapped
   * after construction.
   */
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

}
