/*
 * An empty ViewModel subclass that holds no state and defines no behavior.
 */
package com.privenia.app.videodownloader.ui.queue

import androidx.lifecycle.ViewModel

class QueueViewModel : ViewModel()
