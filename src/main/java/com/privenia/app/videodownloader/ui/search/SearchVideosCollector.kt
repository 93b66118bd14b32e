/*
 * Turns each DataState emitted by the search flow into screen state on the owning
 * SearchDetailViewModel. Success and Error are split by whether this collector serves the first
 * page: a first page replaces the list, while a later page appends to it. Other DataState kinds
 * are ignored. Every write uses postValue, so emit can run off the main thread.
 */
package com.privenia.app.videodownloader.ui.search

import com.privenia.app.videodownloader.data.DataState
import com.privenia.app.videodownloader.model.Event
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.getVideosWithAds
import kotlinx.coroutines.flow.FlowCollector

internal class SearchVideosCollector(
    private val firstPage: Boolean,
    private val viewModel : SearchDetailViewModel
) : FlowCollector<DataState<List<Video>>> {
    override suspend fun emit(value: DataState<List<Video>>) {
        when (value) {
            is DataState.Success -> {
                if (firstPage) {
                    if (value.data.isEmpty()) {
                        viewModel._uiState.postValue(EmptyState)
                    } else {
                        // Ads are mixed in using the view model's currentPage, read at the moment
                        // this value is emitted.
                        val videoList = value.data.getVideosWithAds(viewModel.currentPage, viewModel.appLovinAdManager, true)
                        viewModel._uiState.postValue(ContentState)
                        viewModel._videoList.postValue(Event(videoList))
                    }
                } else {
                    // An empty later page leaves the existing list untouched and only posts
                    // EmptyNextPageState.
                    if (value.data.isEmpty()) {
                        viewModel._uiState.postValue(EmptyNextPageState)
                    } else {
                        viewModel._uiState.postValue(ContentNextPageState)
                        // Fetch current videoList
                        val currentVideoList = ArrayList(viewModel._videoList.value?.content.orEmpty())

                        // Get new videos
                        val newVideoList = value.data.getVideosWithAds(viewModel.currentPage, viewModel.appLovinAdManager, true)

                        // Add new items
                        currentVideoList.addAll(newVideoList)

                        // Post event with items with ads
                        viewModel._videoList.postValue(Event(currentVideoList))

                    }
                }
            }
            is DataState.Error -> {
                if (firstPage) {
                    viewModel._uiState.postValue(ErrorState(value.message))
                } else {
                    viewModel._uiState.postValue(ErrorNextPageState(value.message))
                }
            }
            else -> {}
        }
    }
}
