/*
 * Wraps the home_fragment layout, whose CoordinatorLayout root holds a container for
 * fragment_playing, a bottom navigation menu and a ViewPager2. inflate builds the tree without
 * attaching and delegates to bind. bind resolves the three views in order and throws
 * NullPointerException naming the first id not found.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.privenia.app.videodownloader.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentPlaying;

  @NonNull
  public final BottomNavigationView homeBottomMenu;

  @NonNull
  public final ViewPager2 homePager;

  public HomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentPlaying,
      @NonNull BottomNavigationView homeBottomMenu, @NonNull ViewPager2 homePager) {
    this.rootView = rootView;
    this.fragmentPlaying = fragmentPlaying;
    this.homeBottomMenu = homeBottomMenu;
    this.homePager = homePager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind can work on the layout's own root. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // After a break, id names the first view missing from the layout.
    int id;
    missingId: {
      // Lookups run in declaration order: fragment_playing, then home_bottom_menu, then
      // home_pager. The first absent one ends the block with id still set to it.
      id = R.id.fragment_playing;
      FragmentContainerView fragmentPlaying = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlaying == null) {
        break missingId;
      }

      id = R.id.home_bottom_menu;
      BottomNavigationView homeBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomMenu == null) {
        break missingId;
      }

      id = R.id.home_pager;
      ViewPager2 homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout with a different root type throws
      // ClassCastException.
      return new HomeFragmentBinding((CoordinatorLayout) rootView, fragmentPlaying, homeBottomMenu,
          homePager);
    }
    // Turns the id left by the break into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
