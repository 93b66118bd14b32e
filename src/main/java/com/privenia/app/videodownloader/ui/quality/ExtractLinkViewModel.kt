/*
 * Runs link extraction for a video: getLink posts loading, then collects the repository flow on an
 * IO coroutine whose collector posts the outcome.
 */
package com.privenia.app.videodownloader.ui.quality

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privenia.app.videodownloader.data.usecases.ExtractLinkUseCase
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.VideoAndLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExtractLinkViewModel(private val extractLinkUseCase: ExtractLinkUseCase) : ViewModel() {

    /**
     * Left public and mutable so ExtractLinkFlowCollector can post to it, while observers use
     * uiState.
     */
    val _uiState = MutableLiveData<QualityUiState>()
    val uiState: LiveData<QualityUiState> get() = _uiState

    var isShowExternalDialog = false

    val _videoAndLink = MutableLiveData<VideoAndLink>()
    val videoAndLink: LiveData<VideoAndLink> get() = _videoAndLink

    /**
     * Quality falls back to 144p when video.quality is null or empty, and a value such as "720p"
     * passes through unchanged.
     */
    fun getLink(video: Video, playAfterGetLink: Boolean, downloadAfterGetLink: Boolean = false, quality: String = if (TextUtils.isEmpty(video.quality)) "144p" else video.quality) {
        _uiState.postValue(LoadingState)
        // Tied to viewModelScope, so clearing the view model cancels the extraction.
        viewModelScope.launch(Dispatchers.IO) {
            extractLinkUseCase.videoRepository.extractLink(video, downloadAfterGetLink, quality).collect(ExtractLinkFlowCollector(this@ExtractLinkViewModel, video, playAfterGetLink))
        }
    }
}
