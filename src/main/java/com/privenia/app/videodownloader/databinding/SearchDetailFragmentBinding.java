package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the search detail screen, with a search field, back and clear buttons, a progress
 * bar and a result list.
 */
public final class SearchDetailFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * All five child views and the root must be non-null. They are set once and never reassigned.
   */
  public SearchDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnClear, @NonNull EditText edtSearch,
      @NonNull ProgressBar loadingProgress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.edtSearch = edtSearch;
    this.loadingProgress = loadingProgress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
