/*
 * Lets the fragment component inject dependencies into a QueueFragment instance.
 */
package com.privenia.app.videodownloader.ui.queue;

public interface QueueFragment_GeneratedInjector {
  void injectQueueFragment(QueueFragment queueFragment);
}
