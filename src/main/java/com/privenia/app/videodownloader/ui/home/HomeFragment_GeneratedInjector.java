/*
 * Injector contract that fills in a HomeFragment's dependencies.
 */
package com.privenia.app.videodownloader.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
