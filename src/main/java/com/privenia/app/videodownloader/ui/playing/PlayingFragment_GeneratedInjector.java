/*
 * Injector contract that fills in a PlayingFragment's dependencies.
 */
package com.privenia.app.videodownloader.ui.playing;

public interface PlayingFragment_GeneratedInjector {
  void injectPlayingFragment(PlayingFragment playingFragment);
}
