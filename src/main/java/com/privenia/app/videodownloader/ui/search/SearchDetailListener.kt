/*
 * Handles the search list's load-more requests, row taps and child-view taps for
 * SearchDetailFragment, reading its view model, binding, adapter and player directly. Load-more
 * asks for the next page of whatever text is in the search box at that moment. A tapped video
 * becomes the current item of a queue built from every video in the list, and its link is then
 * requested through the activity-scoped ExtractLinkViewModel. A promoted entry opens the store for
 * its link instead.
 */
package com.privenia.app.videodownloader.ui.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.extensions.goByActivity
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.quality.QualityFragmentDirections
import com.privenia.app.videodownloader.utils.StoreUtils

class SearchDetailListener(private val fragment: SearchDetailFragment) : OnLoadMoreListener,
    OnItemClickListener, OnItemChildClickListener {
    override fun onLoadMore() {
        // Reads the binding, so this must fire only while the fragment's view exists.
        fragment.viewModel.searchVideos(fragment.binding.edtSearch.text.toString(), isFirstTime = false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // An item that is neither a Video nor a Promote falls through the when and does nothing.
        val item = fragment.searchAdapter.getItem(position) as ItemWithAds
        when (item) {
            is Video -> {
                // Playback stops and the queue is set before the new link is requested (a link for
                // another video than the player's is ignored).
                fragment.videoPlayer.stop()
                // Only videos go into the playback queue
                val queue = mutableListOf<Video>()
                // Promote rows are skipped, so queue positions can differ from adapter positions:
                // data [Video A, Promote, Video B] gives the queue [A, B].
                fragment.searchAdapter.data.forEach { searchItem ->
                    if (searchItem is Video) {
                        queue.add(searchItem)
                    }
                }
                fragment.videoPlayer.changeQueue(queue, item)
                fragment.extractLinkViewModel.getLink(item, true, false)
            }

            is Promote -> {
                StoreUtils.openStoreWithPackage(fragment.requireContext(), item.link)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = fragment.searchAdapter.getItem(position) as ItemWithAds
        when (item) {
            is Video -> {
                // Only the download button reacts; it opens the quality dialog for this video with
                // "download" through the host activity. Other child views on a video row are
                // ignored.
                when (view.id) {
                    R.id.btn_download -> {
                        fragment.goByActivity(
                            QualityFragmentDirections.actionGlobalQualityDialog(
                                item,
                                "download"
                            )
                        )
                    }
                }
            }

            is Promote -> {
                // A child tap on a promoted entry behaves the same as a tap on the whole row.
                StoreUtils.openStoreWithPackage(fragment.requireContext(), item.link)
            }
        }
    }
}
