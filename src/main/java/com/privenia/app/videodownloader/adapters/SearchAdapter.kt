/*
 * Binds search results, promotions and native ads into one list, with the library's load-more
 * module attached so further results can be appended. Layouts come from item type numbers. Video
 * rows get a download button, Promote rows a rounded icon, and ad rows go through the shared ad
 * binding extension.
 */
package com.privenia.app.videodownloader.adapters

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.extensions.millisToText
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.RecyclerNativeAd
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.populateAppLovinNativeAdView

class SearchAdapter(val appLovinAdManager: AppLovinAdManager) : BaseMultiItemQuickAdapter<ItemWithAds, BaseViewHolder>(),
	LoadMoreModule {

	init {
		addItemType(0, R.layout.item_video)
		// Types 3 and 4 both inflate the native ad container, so either kind of ad item lands in
		// the same layout.
		addItemType(3, R.layout.item_ad_recycler_native_container)
		addItemType(4, R.layout.item_ad_recycler_native_container)
		addItemType(2, R.layout.item_promote_recycler)

		// Taps on these four buttons are passed to the adapter's child click listener.
		addChildClickViewIds(R.id.btn_download)
		addChildClickViewIds(R.id.btn_delete)
		addChildClickViewIds(R.id.btn_stop)
		addChildClickViewIds(R.id.btn_error)
	}

	/**
	 * Supplies the library's stock load-more module for this adapter.
	 */
	override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
		return BaseLoadMoreModule(baseQuickAdapter)
	}

	override fun convert(holder: BaseViewHolder, item: ItemWithAds) {
		if (item is Video) {
			// Search rows hide the size field and show the download button in the shared video
			// layout.
			holder.setGone(R.id.tv_size, true)
			holder.setVisible(R.id.btn_download, true)

			holder.setText(R.id.tv_title, item.title)
			holder.setText(R.id.tv_info, item.artist)

			val context = holder.itemView.context
			holder.setText(R.id.tv_duration, millisToText(context, item.duration))
			val thumb = holder.getView<ImageView>(R.id.img_thumb)

			Glide.with(thumb)
				.load(item.thumb)
				.placeholder(R.color.thumb_placeholder)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(thumb)
		} else if (item is Promote) {
			holder.setText(R.id.tv_title, item.title)
			holder.setText(R.id.tv_info, item.description)
			val thumb = holder.getView<ImageView>(R.id.img_thumb)
			// Promotion icons are centre-cropped, then rounded with an 8 dp radius converted to
			// pixels for the screen density.
			Glide.with(thumb)
				.load(item.icon)
				.centerCrop()
				.transform(RoundedCorners(SizeUtils.dp2px(8f)))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(thumb)
		} else if (item is RecyclerNativeAd) {
			// The adapter's own context and the injected ad manager are handed to the shared ad
			// binding.
			holder.populateAppLovinNativeAdView(context, item.nativeAd, appLovinAdManager)
		}
	}
}
