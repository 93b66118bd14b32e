/*
 * Declares the one method that fills a VideosFragment's injected fields. Hilt_VideosFragment casts
 * its component to this type and calls the method on the first attach.
 */
package com.privenia.app.videodownloader.ui.videos;

/**
 * The fragment's component is cast to this to fill its fields.
 */
public interface VideosFragment_GeneratedInjector {
  void injectVideosFragment(VideosFragment videosFragment);
}
