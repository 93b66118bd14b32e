/*
 * Lets the fragment component inject dependencies into a SearchDetailFragment.
 */
package com.privenia.app.videodownloader.ui.search;

public interface SearchDetailFragment_GeneratedInjector {
  void injectSearchDetailFragment(SearchDetailFragment searchDetailFragment);
}
