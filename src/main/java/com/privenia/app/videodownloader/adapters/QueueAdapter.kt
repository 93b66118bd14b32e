/*
 * Shows the play queue as draggable rows and highlights the row whose video the player holds.
 * convert records that row's position in playingIndex. notifyChangePlayingIndex later redraws both
 * the old and new rows, so only one stays highlighted.
 */
package com.privenia.app.videodownloader.adapters

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.extensions.millisToText
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.playing.VideoPlayer

class QueueAdapter(val videoPlayer: VideoPlayer) : BaseQuickAdapter<Video, BaseViewHolder>(
	R.layout.item_video
), DraggableModule {

	/**
	 * Stays null until a row matching the playing video has been bound or a position has been
	 * passed to notifyChangePlayingIndex.
	 */
	var playingIndex: Int? = null

	override fun convert(holder: BaseViewHolder, item: Video) {
		// The shared item_video layout carries download controls, so queue rows hide them and show
		// the drag handle instead.
		holder.setGone(R.id.tv_size, true)
		holder.setGone(R.id.btn_delete, true)
		holder.setGone(R.id.btn_error, true)
		holder.setGone(R.id.btn_stop, true)
		holder.setGone(R.id.btn_download, true)
		holder.setVisible(R.id.btn_drag, true)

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

		// A row matches when its id equals the player's current video id. Both colours are set
		// explicitly so a recycled row never keeps another row's highlight.
		val isPlaying = item.id == videoPlayer._video.value?.id
		if (isPlaying) {
			playingIndex = holder.layoutPosition
			holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.gray_dark_7))
		} else {
			holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.gray_dark_6))
		}
	}

	/**
	 * Supplies the library's stock drag module, which is what lets rows be reordered.
	 */
	override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
		return BaseDraggableModule(baseQuickAdapter)
	}

	/**
	 * For example, with playingIndex 2 and position 5, rows 2 and 5 are rebound and playingIndex
	 * becomes 5. When playingIndex is null, only the new row is rebound.
	 */
	fun notifyChangePlayingIndex(position: Int) {
		playingIndex?.let { notifyItemChanged(it) }
		notifyItemChanged(position)
		playingIndex = position
	}
}
