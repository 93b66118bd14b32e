/*
 * Loads the device's videos in a background coroutine, mixes ad entries into a non-empty result,
 * and publishes two LiveData streams: the screen state and the list wrapped in Event. Deletion
 * publishes nothing, so the list changes only when getVideos runs again.
 */
package com.privenia.app.videodownloader.ui.videos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.data.usecases.DeleteDownloadByUriUseCase
import com.privenia.app.videodownloader.data.usecases.GetDeviceVideosUseCase
import com.privenia.app.videodownloader.model.Event
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.getVideosWithAds

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

@HiltViewModel
class VideosViewModel @Inject constructor(
    private val getVideosUseCase: GetDeviceVideosUseCase,
    private val deleteDownloadByUriUseCase: DeleteDownloadByUriUseCase,
    private val appLovinAdManager: AppLovinAdManager
) : ViewModel() {
    /**
     * Written with postValue from IO threads, and observers receive it on the main thread.
     */
    private val _uiState = MutableLiveData<VideosUiState>()
    val uiState: LiveData<VideosUiState> = _uiState

    private val _videos = MutableLiveData<Event<List<ItemWithAds>>>()
    val videos: LiveData<Event<List<ItemWithAds>>> = _videos

    /** One load at a time, in call order, so an older query can't post after a newer one. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val loads = Dispatchers.IO.limitedParallelism(1)

    fun getVideos() {
        viewModelScope.launch(loads) {
            val videos = getVideosUseCase.videoRepository.getDeviceVideos()
            // An empty result posts only EmptyState, so videos keeps whatever list was posted
            // last.
            if (videos.isEmpty()) {
                _uiState.postValue(EmptyState)
            } else {
                val videosWithAds = videos.getVideosWithAds(
                    1,
                    appLovinAdManager,
                    false
                )
                // postValue keeps only the latest pending value, so if two loads finish before the
                // main thread runs, observers see only the second.
                _uiState.postValue(ContentState)
                _videos.postValue(Event(videosWithAds))
            }
        }
    }

    /**
     * Runs on plain Dispatchers.IO, outside the loads lane, so it can overlap a running getVideos.
     */
    fun deleteDownload(fileUri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteDownloadByUriUseCase.downloadRepository.deleteByUri(fileUri)
        }
    }
}
