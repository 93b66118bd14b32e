package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binding for the player screen. The root is a MotionLayout, and getRoot returns it as a plain
 * View.
 */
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

  /**
   * All six child views and the root must be non-null. They are assigned once, and callers read
   * the public final fields directly.
   */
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

}
