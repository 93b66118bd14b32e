/*
 * Declares the single call that fills MainActivity's injected fields.
 */
package com.privenia.app.videodownloader;

/**
 * The activity's component is cast to this to fill its fields.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
