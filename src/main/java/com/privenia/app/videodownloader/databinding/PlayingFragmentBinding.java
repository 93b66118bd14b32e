/*
 * Wraps an already inflated playing layout. Its MotionLayout root contains a download button, a
 * queue fragment container, a loading progress bar, a PlayerView, and artist and title text views.
 * It offers only bind, so the view tree must be inflated before bind is called. bind finds the six
 * children by id and throws NullPointerException with the resource name of the first one missing.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import com.privenia.app.videodownloader.R;

public final class PlayingFragmentBinding implements ViewBinding {
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final FragmentContainerView fragmentQueue;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvTitle;

  public PlayingFragmentBinding(@NonNull MotionLayout rootView,
      @NonNull ImageButton btnDownload, @NonNull FragmentContainerView fragmentQueue,
      @NonNull ProgressBar loadingProgress, @NonNull PlayerView playerView,
      @NonNull TextView tvArtist, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.fragmentQueue = fragmentQueue;
    this.loadingProgress = loadingProgress;
    this.playerView = playerView;
    this.tvArtist = tvArtist;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayingFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing: btn_download
      // comes first and tv_title last.
      id = R.id.btn_download;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.fragment_queue;
      FragmentContainerView fragmentQueue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQueue == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.player_view;
      // Matched by id only. A view with this id of a different class fails with
      // ClassCastException, not the missing-view error.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a MotionLayout, or the cast throws ClassCastException.
      return new PlayingFragmentBinding((MotionLayout) rootView, btnDownload, fragmentQueue,
          loadingProgress, playerView, tvArtist, tvTitle);
    }
    // Names the missing view by resource name rather than by numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
