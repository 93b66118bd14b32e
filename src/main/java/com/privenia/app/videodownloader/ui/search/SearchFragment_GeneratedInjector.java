/*
 * Lets the fragment component inject dependencies into a SearchFragment instance.
 */
package com.privenia.app.videodownloader.ui.search;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
