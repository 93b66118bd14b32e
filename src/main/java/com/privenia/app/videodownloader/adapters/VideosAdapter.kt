/*
 * Lists saved videos alongside promotion and native ad rows, with each row's layout chosen by its
 * item type number. Video rows show a delete button whose taps reach the adapter's child click
 * listener. Their size field is filled from artist_url.
 */
package com.privenia.app.videodownloader.adapters

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.extensions.millisToText
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.RecyclerNativeAd
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.model.populateAppLovinNativeAdView

class VideosAdapter(val appLovinAdManager: AppLovinAdManager) : BaseMultiItemQuickAdapter<ItemWithAds, BaseViewHolder>() {

	init {
		// Type 0 maps to the video row, 4 to the native ad container and 2 to the promotion row,
		// matching the items' itemType values.
		addItemType(0, R.layout.item_video)
		addItemType(4, R.layout.item_ad_recycler_native_container)
		addItemType(2, R.layout.item_promote_recycler)

		// Delete is the only button passed to the child click listener in this list.
		addChildClickViewIds(R.id.btn_delete)
	}

	override fun convert(holder: BaseViewHolder, item: ItemWithAds) {
		if (item is Video) {
			holder.setVisible(R.id.btn_delete, true)
			// The size field here shows artist_url rather than a download size.
			holder.setText(R.id.tv_size, item.artist_url)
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
			// Promotion icons are centre-cropped and then given 8 dp rounded corners.
			Glide.with(thumb)
				.load(item.icon)
				.centerCrop()
				.transform(RoundedCorners(SizeUtils.dp2px(8f)))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(thumb)
		} else if (item is RecyclerNativeAd) {
			// Ad rows are filled by the shared extension, using the adapter's context and the
			// injected ad manager.
			holder.populateAppLovinNativeAdView(context, item.nativeAd, appLovinAdManager)
		}
	}
}
