/*
 * Names the single call FragmentC implements to inject ExitNativeAdMaxFragment's fields.
 */
package com.privenia.app.videodownloader.ads;

/**
 * The fragment's component is cast to this to fill its fields.
 */
public interface ExitNativeAdMaxFragment_GeneratedInjector {
  void injectExitNativeAdMaxFragment(ExitNativeAdMaxFragment exitNativeAdMaxFragment);
}
