/*
 * Runs paged video searches and exposes the results as LiveData. searchVideos adjusts a page
 * counter, then collects the repository flow on the IO dispatcher through a SearchVideosCollector.
 * The collector writes _uiState and _videoList directly, so these fields are public and are only
 * updated with postValue from a background thread.
 */
package com.privenia.app.videodownloader.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.data.usecases.SearchVideoUseCase
import com.privenia.app.videodownloader.model.Event
import com.privenia.app.videodownloader.model.ItemWithAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchDetailViewModel(
    val searchVideoUseCase: SearchVideoUseCase,
    val appLovinAdManager: AppLovinAdManager
) : ViewModel() {

    var _uiState = MutableLiveData<SearchDetailUiState>()
    val uiState: LiveData<SearchDetailUiState> = _uiState

    lateinit var _videoList: MutableLiveData<Event<List<ItemWithAds>>>
    val videoList: LiveData<Event<List<ItemWithAds>>> get() = _videoList

    var currentPage = 0

    fun searchVideos(query: String, isFirstTime: Boolean) {
        if (isFirstTime) {
            currentPage = 0
            _uiState.postValue(LoadingState)
        }
        // A first-time search yields page 1, and each later call adds one. The collector reads
        // this value when results arrive, not when the search is launched.
        currentPage++
        viewModelScope.launch(Dispatchers.IO) {
            searchVideoUseCase.videoRepository.searchVideos(query, isFirstTime).collect(SearchVideosCollector(isFirstTime, this@SearchDetailViewModel))
        }
    }

    init {
        _videoList = MutableLiveData()
    }
}
