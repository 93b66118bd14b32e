/*
 * Builds a mixed list of content items and AppLovin native ads for a recycler view, then fills
 * each ad row with a native ad view. getVideosWithAds decides where ads go and gives each an item
 * type, 3 for big with media or 4 for small; populateAppLovinNativeAdView later reads the holder's
 * view type to pick the matching layout, so both must agree on these numbers.
 */
@file:JvmName("ItemWithAdsKt")

package com.privenia.app.videodownloader.model

import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager

/**
 * Returns a new list and leaves the receiver unchanged; ad keys include scope, so each scope asks
 * for its own ads.
 */
fun List<ItemWithAds>.getVideosWithAds(
    scope: Int,
    adsManager: AppLovinAdManager,
    withMediaView: Boolean,
): ArrayList<ItemWithAds> {
    val videosWithAds = ArrayList<ItemWithAds>()
    if (adsManager.hasRecyclerNativeAd()) {
        val minInterval = 6
        val bigAdsInterval = 4
        val videoCount = this.size
        var adsCount = 0
        // With more than 6 items an ad follows each full block of 6, and the count of items
        // already added is list size minus adsCount. Example: 14 items give items 0–5, ad, 6–11,
        // ad, then 12–13; exactly 12 items end with an ad because the range includes size.
        if (videoCount > minInterval) {
            (minInterval..this.size step minInterval).forEach { i ->
                videosWithAds.addAll(this.subList(videosWithAds.size - adsCount, i))
                // adsCount grows only when an ad is found, so a missing ad leaves the same key for
                // the next slot.
                val adKey = "SearchDetailViewModel_${scope}_${adsCount}"
                val nativeAd = adsManager.getRecyclerNativeAd(adKey, false)
                if (nativeAd != null) {
                    videosWithAds.add(RecyclerNativeAd(adKey, nativeAd, 4))
                    adsCount += 1
                }
            }
            // Append the videos left after the last full interval
            val addedVideos = videosWithAds.size - adsCount
            if (addedVideos < videoCount) {
                videosWithAds.addAll(this.subList(addedVideos, videoCount))
            }
        } else {
            // Six or fewer items: all of them, then one small ad at the end.
            videosWithAds.addAll(this)
            val adKey = "SearchDetailViewModel_${scope}"
            val nativeAd = adsManager.getRecyclerNativeAd(adKey, false)
            if (nativeAd != null) {
                videosWithAds.add(RecyclerNativeAd(adKey, nativeAd, 4))
            }
        }
        // From 4 items on, another ad goes at index 1, after the first item, which is valid
        // because the list already holds at least 4 items.
        if (this.size >= bigAdsInterval) {
            val adKey = "SearchDetailViewModel_big_ad_$scope"
            val nativeAd = adsManager.getRecyclerNativeAd(adKey, withMediaView)
            val bigAdItemType = if (withMediaView) 3 else 4
            if (nativeAd != null) videosWithAds.add(1,
                RecyclerNativeAd(adKey, nativeAd, bigAdItemType))
        }
    } else {
        // With no recycler native ad ready, items are copied unchanged.
        videosWithAds.addAll(this)
    }
    return videosWithAds
}

/**
 * Does nothing for view types other than 3 and 4.
 */
fun BaseViewHolder.populateAppLovinNativeAdView(
    context: Context?,
    nativeAd: MaxAd,
    adsManager: AppLovinAdManager,
) {
    val maxNativeAdView: MaxNativeAdView? = when (this.itemViewType) {
        3 -> {
            val binder = MaxNativeAdViewBinder
                .Builder(R.layout.item_ad_recycler_native_big)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .build()
            MaxNativeAdView(binder, context)
        }
        4 -> {
            val binder = MaxNativeAdViewBinder
                .Builder(R.layout.item_ad_recycler_native_small)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .build()
            MaxNativeAdView(binder, context)
        }
        else -> {
            null
        }
    }

    if (null != maxNativeAdView) {
        // Media height is the screen width less 28dp divided by the aspect ratio, with ratios
        // under 0.9 raised to 0.9. Example: 1080px width less 84px gives 996px; ratio 1.5 gives
        // 664px, ratio 0.5 gives about 1106px.
        if (nativeAd.nativeAd?.mediaContentAspectRatio ?: 0F > 0F) {
            val aspectRatio = when {
                nativeAd.nativeAd!!.mediaContentAspectRatio <= 0F -> 1F
                nativeAd.nativeAd!!.mediaContentAspectRatio <= 0.9F -> 0.9F
                else -> nativeAd.nativeAd!!.mediaContentAspectRatio
            }
            val height = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(28F)) / aspectRatio
            // Without an ad_media view or its layout params, the height change is skipped.
            maxNativeAdView.findViewById<FrameLayout>(R.id.ad_media)?.let {
                it.layoutParams?.let { layoutParam ->
                    layoutParam.height = height.toInt()
                    maxNativeAdView.findViewById<FrameLayout>(R.id.ad_media).layoutParams = layoutParam
                }
            }
        }

        adsManager.renderRecyclerNativeAd(maxNativeAdView, nativeAd)
        // Clearing the container first leaves a recycled holder showing only this ad.
        this.itemView.findViewById<FrameLayout>(R.id.item_container).apply {
            removeAllViews()
            addView(maxNativeAdView)
        }
    }
}
