/*
 * Gives typed access to the search_detail_fragment layout: back and clear buttons, a search
 * EditText, a loading progress bar and a RecyclerView under a ConstraintLayout root. inflate
 * builds the tree unattached and delegates to bind. bind resolves the five views in order and
 * throws NullPointerException with the resource name of the first one not found.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privenia.app.videodownloader.R;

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

  @NonNull
  public static SearchDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent adds the root only after inflation, so when it is true the parent argument
    // must not be null.
    View root = inflater.inflate(R.layout.search_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDetailFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // Lookups go btn_back, btn_clear, edt_search, loading_progress, recycler_view, and the first
      // missing one is the id reported.
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edt_search;
      // Typed as EditText, so a view with this id of another class throws ClassCastException.
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      // loading_progress and recycler_view are ids shared with other layouts. Each lookup searches
      // only this root's descendants.
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new SearchDetailFragmentBinding((ConstraintLayout) rootView, btnBack, btnClear,
          edtSearch, loadingProgress, recyclerView);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
