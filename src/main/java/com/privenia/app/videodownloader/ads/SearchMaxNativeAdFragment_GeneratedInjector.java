/*
 * Names the single call FragmentC implements to fill SearchMaxNativeAdFragment's injected fields.
 */
package com.privenia.app.videodownloader.ads;

/**
 * The fragment's component is cast to this to fill its fields.
 */
public interface SearchMaxNativeAdFragment_GeneratedInjector {
  void injectSearchMaxNativeAdFragment(SearchMaxNativeAdFragment searchMaxNativeAdFragment);
}
