/*
 * Binds download rows, promotion rows and native ad rows into one RecyclerView, with each row's
 * layout chosen by the item's type number. For a download row, convert reads the download status
 * to decide whether the progress indicator shows and which action buttons appear. It then fills in
 * the text and loads the thumbnail with Glide.
 */
package com.privenia.app.videodownloader.adapters

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.extensions.millisToText
import com.privenia.app.videodownloader.model.DownloadAndVideo
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.RecyclerNativeAd
import com.privenia.app.videodownloader.model.populateAppLovinNativeAdView

class DownloadAdapter(val appLovinAdManager: AppLovinAdManager) : BaseMultiItemQuickAdapter<ItemWithAds, BaseViewHolder>() {

	init {
		// These numbers must match the itemType values the model items report: 0 uses the video
		// row, 4 the native ad container and 2 the promotion row.
		addItemType(0, R.layout.item_video)
		addItemType(4, R.layout.item_ad_recycler_native_container)
		addItemType(2, R.layout.item_promote_recycler)

		// Only these four button ids are passed to the adapter's child click listener, so a new
		// tappable button in item_video needs its own call here.
		addChildClickViewIds(R.id.btn_delete)
		addChildClickViewIds(R.id.btn_stop)
		addChildClickViewIds(R.id.btn_error)
		addChildClickViewIds(R.id.btn_delete_error)
	}

	override fun convert(holder: BaseViewHolder, item: ItemWithAds) {
		if (item is DownloadAndVideo) {

			val videoItem = item.video
			val downloadItem = item.download

			val progressCircular = holder.getView<CircularProgressIndicator>(R.id.download_progress)
			// Status 0 or 1 shows the indicator and copies max and progress into it; for example,
			// max 200 and progress 50 draw a quarter circle.
			val downloading = downloadItem.status == 0 || downloadItem.status == 1
			progressCircular.visibility = if (downloading) View.VISIBLE else View.GONE

			if (progressCircular.visibility == View.VISIBLE) {
				progressCircular.max = downloadItem.max.toInt()
				progressCircular.progress = downloadItem.progress.toInt()
			}

			// Every branch sets all four buttons because a recycled holder keeps the visibility
			// from the row it last showed. Status 0 or 1 shows only stop, 2 or 4 shows error and
			// delete-error, and any other status shows only delete.
			when (downloadItem.status) {
				0, 1 -> {
					holder.setGone(R.id.btn_delete, true)
					holder.setGone(R.id.btn_error, true)
					holder.setGone(R.id.btn_delete_error, true)
					holder.setVisible(R.id.btn_stop, true)
				}
				2, 4 -> {
					holder.setGone(R.id.btn_delete, true)
					holder.setVisible(R.id.btn_error, true)
					holder.setVisible(R.id.btn_delete_error, true)
					holder.setGone(R.id.btn_stop, true)
				}
				else -> {
					holder.setVisible(R.id.btn_delete, true)
					holder.setGone(R.id.btn_error, true)
					holder.setGone(R.id.btn_delete_error, true)
					holder.setGone(R.id.btn_stop, true)
				}
			}

			holder.setText(R.id.tv_size, downloadItem.quality)
			holder.setText(R.id.tv_title, videoItem.title)
			holder.setText(R.id.tv_info, videoItem.artist)

			val context = holder.itemView.context
			holder.setText(R.id.tv_duration, millisToText(context, videoItem.duration))
			val thumb = holder.getView<ImageView>(R.id.img_thumb)

			// The placeholder colour covers a recycled view's old thumbnail until the new image
			// cross-fades in.
			Glide.with(thumb)
				.load(videoItem.thumb)
				.placeholder(R.color.thumb_placeholder)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(thumb)
		} else if (item is Promote) {
			holder.setText(R.id.tv_title, item.title)
			holder.setText(R.id.tv_info, item.description)
			val thumb = holder.getView<ImageView>(R.id.img_thumb)
			Glide.with(thumb)
				.load(item.icon)
				.centerCrop()
				.transform(RoundedCorners(SizeUtils.dp2px(8f)))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(thumb)
		} else if (item is RecyclerNativeAd) {
			// Ad rows are filled by the shared extension, using the adapter's context and the ad
			// manager passed to the constructor.
			holder.populateAppLovinNativeAdView(context, item.nativeAd, appLovinAdManager)
		}
	}
}
