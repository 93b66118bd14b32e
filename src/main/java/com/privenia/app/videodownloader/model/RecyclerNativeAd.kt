/*
 * Carries a loaded native ad, its key and row type.
 */
package com.privenia.app.videodownloader.model

import com.applovin.mediation.MaxAd

data class RecyclerNativeAd(
    val key: String,
    val nativeAd: MaxAd,
    override val itemType: Int
) : ItemWithAds
