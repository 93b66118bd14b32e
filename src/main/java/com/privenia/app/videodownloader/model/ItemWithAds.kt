/*
 * Common type for list rows; itemType selects each row's layout.
 */
package com.privenia.app.videodownloader.model

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ItemWithAds: MultiItemEntity
