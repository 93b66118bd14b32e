/*
 * Component-side injector for the splash fragment, taking no fragment argument.
 */
package com.privenia.app.videodownloader.ui.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment();
}
