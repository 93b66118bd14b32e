/*
 * Injector contract that fills in a QualityFragment's dependencies.
 */
package com.privenia.app.videodownloader.ui.quality;

public interface QualityFragment_GeneratedInjector {
  void injectQualityFragment(QualityFragment qualityFragment);
}
