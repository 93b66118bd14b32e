/*
 * Maps each result of the link-extraction flow onto the view model's LiveData, pairing a
 * successful link with its requested video.
 */
package com.privenia.app.videodownloader.ui.quality

import com.privenia.app.videodownloader.data.DataState
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.VideoAndLink
import kotlinx.coroutines.flow.FlowCollector

class ExtractLinkFlowCollector(
    private val viewModel: ExtractLinkViewModel,
    private val video: Video,
    private val playAfterGetLink: Boolean
) : FlowCollector<DataState<*>> {

    override suspend fun emit(value: DataState<*>) {
        // Results other than Error or Success post nothing, so the loading state stays.
        when (value) {
            is DataState.Error -> {
                viewModel._uiState.postValue(ErrorState(value.message))
            }

            is DataState.Success -> {
                viewModel._uiState.postValue(ContentState)
                // Content state is posted before this pair, and the Success data is cast to Link.
                viewModel._videoAndLink.postValue(VideoAndLink(video, value.data as Link, playAfterGetLink))
            }

            else -> {}
        }
    }
}
