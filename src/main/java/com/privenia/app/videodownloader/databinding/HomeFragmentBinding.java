package com.privenia.app.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for the home screen, with a bottom menu and a ViewPager2 pager under a CoordinatorLayout
 * root. All stored fields are final and non-null.
 */
public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView homeBottomMenu;

  @NonNull
  public final ViewPager2 homePager;

  public HomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentPlaying,
      @NonNull BottomNavigationView homeBottomMenu, @NonNull ViewPager2 homePager) {
    this.rootView = rootView;
    this.homeBottomMenu = homeBottomMenu;
    this.homePager = homePager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
