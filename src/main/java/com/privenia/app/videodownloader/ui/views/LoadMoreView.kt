/*
 * Supplies the list footer for the adapter library's load-more module. getRootView inflates
 * view_load_more under the list without attaching it. Each state getter returns one child of that
 * inflated view through the holder, so the base class can switch between them by state. Every id
 * must exist in view_load_more, or the holder lookup fails.
 */
package com.privenia.app.videodownloader.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privenia.app.videodownloader.R

/**
 * The list footer: loading, complete, end and fail each have their own child in view_load_more.
 */
class LoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_fail)
}
